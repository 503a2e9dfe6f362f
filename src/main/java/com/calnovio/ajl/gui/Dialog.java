package com.calnovio.ajl.gui;

import com.calnovio.ajl.Context;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * A dialog that is built in a fluent style. Components of the dialog are
 * registered with its window context, and the window context itself is stored
 * in the Context under "windowContexts".
 *
 * @see Multilayout
 */
@SuppressWarnings("unchecked")
public class Dialog extends JDialog implements Canvas, WindowListener {

    /**
     * We can hold properties at each node
     */
    private Map<String, Object> properties;
    /**
     * This is the main content on the window
     */
    private Container contentPane;
    /**
     * Size requested at construction, or null for the packed preferred size; kept so visible() can
     * reapply it after pack().
     */
    private Dimension size;
    boolean showMaximized;
    /**
     * This window's context, used to look up its components by path.
     */
    private WindowContext windowContext;
    /**
     * The event script registered with this Canvas.
     */
    private String eventScript;
    /**
     * The menu bar of this dialog.
     */
    private JMenuBar menuBar;
    /**
     * @see #Dialog(Frame, String, String) 
     */
    private Frame parent;
    /**
     * One logger shared by all dialogs; this class logs only at trace level.
     */
    private static Logger log = Logger.getLogger(Dialog.class);

    /**
     * Set up the window context and the border layout, and register the window
     * context under this dialog's title (or name if it has no title).
     */
    private void init() {
        // The new context is not stored here; the windowContext field read below is assigned only
        // through setWindowContext, so that call must have happened by the time this constructor
        // returns.
        new WindowContext(this);
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayoutManager(contentPane));
        pack();

        Map<String, WindowContext> windows = Context.get("windowContexts");
        if (windows == null) {
            windows = new HashMap<String, WindowContext>();
            Context.putEnv("windowContexts", windows);
        }
        // Registry key is the title, or the name when there is no title; the name may also be
        // null, which HashMap accepts. Dialogs with the same key replace each other's entry.
        // dispose() and disposeOrExit() remove by the same rule, so changing the title after
        // construction leaves this entry in place.
        windows.put(getTitle() == null || getTitle().isEmpty() ? getName() : getTitle(), windowContext);
    }

    /**
     * {@link #Dialog(String, String, Dimension) Create} a title-less Dialog
     * with a default size
     */
    public Dialog() {
        // The casts select the (String, String, Dimension) overload; bare nulls would match
        // several three-argument constructors.
        this((String) null, (String) null, (Dimension) null);
    }

    /**
     * {@link #Dialog(String, String, Dimension) Create} a Dialog with a default
     * size and set the title and name on the Dialog
     */
    public Dialog(String name, String title) {
        this(name, title, null);
    }

    /**
     * {@link #Dialog(Frame, String, String, Dimension) Create} a Dialog with
     * the supplied Frame as type Modal (default size)
     *
     * @param owner
     * @param name
     * @param title
     */
    public Dialog(Frame owner, String name, String title) {
        this(owner, name, title, null);
    }

    /**
     * {@link #Dialog(java.awt.Window, String, String, Dimension) Create} an
     * application modal Dialog with the supplied Window as owner (default size)
     *
     * @param owner
     * @param name
     * @param title
     */
    public Dialog(java.awt.Window owner, String name, String title) {
        this(owner, name, title, null);
    }

    /**
     * {@link #Dialog(String, String, Dimension) Create} a Dialog with a size of
     * width and height. Leave title and name unset.
     *
     * @param width The width of the Dialog
     * @param height The height of the Dialog
     */
    public Dialog(int width, int height) {
        this((String) null, (String) null, new Dimension(width, height));
    }

    /**
     * {@link #Dialog(String, String, Dimension) Create} a Dialog with a size of
     * width and height. Set the title and name on the Dialog to the supplied
     * name
     *
     * @param width The width of the Dialog
     * @param height The height of the Dialog
     */
    public Dialog(String name, int width, int height) {
        this(name, name, new Dimension(width, height));
    }

    /**
     * Construct a Dialog with the supplied name, title and size
     *
     * @param key The name of this Dialog
     * @param title The title to display in the Dialog
     * @param size The size of the Dialog, or null for the default size
     */
    public Dialog(String key, String title, Dimension size) {
        // No super call with an owner, so this is JDialog's default: non-modal and ownerless, and
        // parent stays null.
        setName(key);
        if (title != null) {
            setTitle(title);
        }
        if (size != null) {
            this.size = size;
            setSize(size);
        }
        init();
    }

    /**
     * {@link #Dialog(String, String, Dimension) Construct} a Dialog with a size
     * of width and height
     *
     * @param key The name of this Dialog
     * @param title The title to display in the Dialog
     * @param width The width of the Dialog (and it's view port)
     * @param height The height of the Dialog (and it's view port)
     */
    public Dialog(String key, String title, int width, int height) {
        this(key, title, new Dimension(width, height));
    }

    /**
     * Construct a modal Dialog with the supplied Frame as parent and the
     * supplied name, title and size.
     *
     * @param owner The Frame which will own this Dialog's Swing component, and
     * so, will restrict it to being modal {@link Dialog.ModalityType modal}
     * @param key The name of this Dialog
     * @param title The title to display in the Dialog
     * @param sz The size of the Dialog, or null for the default size
     */
    public Dialog(Frame owner, String key, String title, Dimension sz) {
        // Modal with owner as its owner; the owner is also kept as parent so visible() centres on
        // it.
        super(owner, true);
        setName(key);
        if (title != null) {
            setTitle(title);
        }
        if (sz != null) {
            this.size = sz;
            setSize(size);
        }
        this.parent = owner;
        init();
    }

    /**
     * Application-modal. parent is not set here, so visible() does not centre this dialog on
     * owner.
     */
    public Dialog(java.awt.Window owner, String key, String title, Dimension size) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setName(key);
        if (title != null) {
            setTitle(title);
        }
        if (size != null) {
            this.size = size;
            setSize(size);
        }

        init();
    }

    /**
     * Construct a modal Dialog using the supplied Frame as parent, the supplied
     * name, the supplied title as a label on the Swing component, a width and
     * a height
     *
     * @param owner The Frame which will own this Dialog's Swing component
     * @param key The name of this Dialog
     * @param title The title to display in the Dialog
     * @param width The width of the Dialog and it's viewport
     * @param height The height of the Dialog and it's viewport
     */
    public Dialog(Frame owner, String key, String title, int width, int height) {
        // Always has an explicit size, which visible() reapplies after pack().
        super(owner, true);
        setName(key);
        if (title != null) {
            setTitle(title);
        }
        this.size = new Dimension(width, height);
        setSize(size);
        this.parent = owner;
        init();
    }

    /**
     *
     * @return The {@link BorderLayoutManager borderlayoutmgr} contained in this
     * dialog
     */
    @Override
    public BorderLayoutManager getBorderLayout() {
        // Valid only while the content pane still has its BorderLayoutManager, i.e. before
        // tabLayout().
        return (BorderLayoutManager) contentPane.getLayout();
    }

    /**
     *
     * @return The {@link TabLayoutManager tablayoutmgr} contained in this
     * dialog
     */
    @Override
    public TabLayoutManager getTabLayout() {
        // Valid only after tabLayout(); otherwise the cast throws ClassCastException. Every
        // tab-layout helper below has the same precondition.
        return (TabLayoutManager) contentPane.getLayout();
    }

    /**
     *
     * Prepare this dialog to contain components laid out in a tab layout
     *
     * @return This Dialog
     *
     */
    public Dialog tabLayout() {
        // Once switched, the content pane holds a TabLayoutManager and getBorderLayout() would
        // throw ClassCastException. The dialog is also made non-resizable.
        if (!(contentPane.getLayout() instanceof TabLayoutManager)) {
            setResizable(false);
            contentPane.setLayout(new TabLayoutManager(contentPane));
        }
        return this;
    }

    /**
     * Add an Object to this dialog and place it in the north region of its
     * border layout.
     *
     * @param o
     */
    public void north(Component o) {
        // JDialog forwards add() to the content pane, so the region string is handled by whatever
        // layout the content pane currently has.
        add(o, "North");
    }

    /**
     * Add an Object to this dialog and place it in the center region of its
     * border layout
     *
     * @param o
     */
    public void center(Component o) {
        add(o, "Center");
    }

    /**
     * Add an Object to this dialog and place it in the south region of it's
     * border layout
     *
     * @param o
     */
    public void south(Component o) {
        add(o, "South");
    }

    /**
     * setTab() and return this Dialog. See
     * {@link TabLayoutManager#setTab()} for an explanation of setTab()
     *
     * @return This Dialog
     */
    public Dialog setTab() {
        ((TabLayoutManager) contentPane.getLayout()).setTab();
        return this;
    }

    /**
     * tab() and return this Dialog. See
     * {@link TabLayoutManager#tab(int) } for an explanation of tab()
     *
     * @param t the tab layout column
     * @return This Dialog
     */
    public Dialog tab(int t) {
        ((TabLayoutManager) contentPane.getLayout()).tab(t);
        return this;
    }

    /**
     * center() and return this Dialog. See
     * {@link TabLayoutManager#center() } for an explanation of center()
     *
     * @return This Dialog
     */
    public Dialog center() {
        ((TabLayoutManager) contentPane.getLayout()).center();
        return this;
    }

    /**
     * centerGroup() and return this Dialog. See
     * {@link TabLayoutManager#centerGroup() } for an explanation of
     * centerGroup()
     *
     * @return This Dialog
     */
    public Dialog centerGroup() {
        ((TabLayoutManager) contentPane.getLayout()).centerGroup();
        return this;
    }

    /**
     * centerDone() and return this Dialog. See
     * {@link TabLayoutManager#centerDone() } for an explanation of
     * centerDone()
     *
     * @return This Dialog
     */
    public Dialog centerDone() {
        ((TabLayoutManager) contentPane.getLayout()).centerDone();
        return this;
    }

    /**
     * nextRow() and return this Dialog
     *
     * @return This Dialog
     */
    public Dialog nextRow() {
        ((TabLayoutManager) contentPane.getLayout()).nextRow();
        return this;
    }

    /**
     * baseline() and return this Dialog
     *
     * @return This Dialog
     */
    public Dialog baseline() {
        ((TabLayoutManager) contentPane.getLayout()).baseline();
        return this;
    }

    /**
     * baseline() and return this Dialog. See
     * {@link TabLayoutManager#baseline(java.lang.Object) } for an explanation
     * of baseline().
     *
     * @param c The widget to baseline (see {@link LayoutMgr})
     *
     * @return This Dialog
     */
    public Dialog baseline(Object c) {
        ((TabLayoutManager) contentPane.getLayout()).baseline(c);
        return this;
    }

    /**
     * baseline() and return this Dialog. See
     * {@link TabLayoutManager#baseline(java.lang.Object, java.lang.String) }
     * for an explanation of baseline().
     *
     * @param c The widget to baseline (see {@link LayoutMgr})
     * @param topConstraint A string indicating what position this widget will
     * assume relative to the target widget
     *
     * @return This Dialog
     */
    public Dialog baseline(Object c, String topConstraint) {
        ((TabLayoutManager) contentPane.getLayout()).baseline(c, topConstraint);
        return this;
    }

    /**
     * baseline() and return this Dialog. See
     * {@link TabLayoutManager#baseline(java.lang.Object, java.lang.String, java.lang.String) }
     * for an explanation of baseline().
     *
     * @param c The widget to baseline (see {@link LayoutMgr})
     * @param topConstraint A string indicating what position this widget will
     * assume relative to the target widget
     * @param leftConstraint A string indicating the distance to the left margin
     * (in pixels)
     *
     * @return This Dialog
     */
    public Dialog baseline(Object c, String topConstraint, String leftConstraint) {
        ((TabLayoutManager) contentPane.getLayout()).baseline(c, topConstraint, leftConstraint);
        return this;
    }

    /**
     * vspace() and return this Dialog. See
     * {@link TabLayoutManager#vspace(int) } for an explanation of vspace()
     *
     * @param vspace the vertical spacing in pixels expressed as an Integer
     * @return This Dialog
     */
    public Dialog vspace(int vspace) {
        ((TabLayoutManager) contentPane.getLayout()).vspace(vspace);
        return this;
    }

    /**
     * space() and return this Dialog. See
     * {@link TabLayoutManager#space(int) } for an explanation of space()
     *
     * @param space the horizontal spacing in pixels expressed as an Integer
     * @return This Dialog
     */
    public Dialog space(int space) {
        ((TabLayoutManager) contentPane.getLayout()).space(space);
        return this;
    }

    /**
     * Construct a button using the supplied id and caption and add it to this
     * Dialog. Return this Dialog
     *
     * @param id The key in the context of the button
     * @param caption The value which will be displayed in the button
     * @return This Dialog
     */
    @Override
    public Dialog button(String id, String caption) {
        // Each factory call returns the layout it was given, so casting back to Dialog lets calls
        // chain. A factory returning anything else would throw ClassCastException here.
        return (Dialog) ButtonFactory.newButton(this, id, caption);
    }

    /**
     * Construct a button using the supplied caption and script and add it to
     * this Dialog. Return this Dialog
     *
     * @param id The key in the context of the button
     * @param caption The value which will be displayed in the button
     * @param script The button script
     * @return This Dialog
     */
    @Override
    public Dialog button(String id, String caption, String script) {
        return (Dialog) ButtonFactory.newButton(this, id, caption, script);
    }

    /**
     * Construct a button using the supplied caption and width and add it to
     * this Dialog. Return this Dialog
     *
     * @param caption The value which will be displayed in the button
     * @param width The width of the button
     * @return This Dialog
     */
    @Override
    public Dialog button(String caption, int width) {
        return (Dialog) ButtonFactory.newButton(this, caption, width);
    }

    /**
     * Construct a button with an image instead of a text caption.
     *
     * @param path A relative URL to an image
     * @return This Dialog
     */
    public Dialog imageButton(String path) {
        return (Dialog) ButtonFactory.newImgButton(this, path);
    }

    /**
     * Construct a button with an image instead of a text caption.
     *
     * @param name The name of the button to construct
     * @param path A relative URL to an image
     * @return This Dialog
     */
    public Dialog imageButton(String name, String path) {
        return (Dialog) ButtonFactory.newImgButton(this, name, path);
    }

    /**
     * Construct a button with an image instead of a text caption.
     *
     * @param name The name of the button in the context to construct
     * @param path A relative URL to an image
     * @param width The width of the button in the GUI
     * @return This Dialog
     */
    public Dialog imageButton(String name, String path, int width) {
        return (Dialog) ButtonFactory.newImgButton(this, name, path, width);
    }

    /**
     * Construct a button using the supplied caption, width and height and add
     * it to this Dialog. Return this Dialog
     *
     * @param caption The value which will be displayed in the button
     * @param width The width of the button viewport expressed in pixels
     * @param height The height of the button viewport expressed in pixels
     * @return This Dialog
     */
    @Override
    public Dialog button(String caption, int width, int height) {
        return (Dialog) ButtonFactory.newButton(this, caption, new Dimension(width, height));
    }

    /**
     * Construct a checkbox using the supplied name, and label, and add it to
     * this Dialog. Return this Dialog
     *
     * @param id The name of the checkbox in the context
     * @param caption The value which will be displayed in the checkbox
     * @param checked The boolean indicating the checkbox value
     * @return This Dialog
     */
    @Override
    public Dialog checkbox(String id, String caption, boolean checked) {
        return (Dialog) CheckBoxFactory.newCheckBox(this, id, caption, checked);
    }

    /**
     * Construct a checkbox using the supplied name, and label, and add it to
     * this Dialog. Return this Dialog
     *
     * @param id The name of the checkbox in the context
     * @param caption The value which will be displayed in the checkbox
     * @param width The suggested width of the checkbox
     * @param checked The boolean indicating the checkbox value
     * @return This Dialog
     */
    public Dialog checkbox(String id, String caption, int width, boolean checked) {
        return (Dialog) CheckBoxFactory.newCheckBox(this, id, caption, width, checked);
    }

    /**
     * Construct a checkbox using the supplied name, and label, and add it to
     * this Dialog. Return this Dialog
     *
     * @param id The name of the checkbox in the context
     * @param caption The value which will be displayed in the checkbox
     * @param checked The boolean indicating the checkbox value
     * @param wantEvents A boolean indicating that this checkbox should generate
     * events
     * @return This Dialog
     */
    public Dialog checkbox(String id, String caption, boolean checked, boolean wantEvents) {
        return (Dialog) CheckBoxFactory.newCheckBox(this, id, caption, checked, wantEvents);
    }

    /**
     * Construct a checkbox using the supplied name, and label, and add it to
     * this Dialog. Return this Dialog
     *
     * @param id The name of the checkbox in the context
     * @param caption The value which will be displayed in the checkbox
     * @param width The suggested width of the checkbox
     * @param checked The boolean indicating the checkbox value
     * @param wantEvents A boolean indicating that this checkbox should generate
     * events
     * @return This Dialog
     */
    public Dialog checkbox(String id, String caption, int width, boolean checked, boolean wantEvents) {
        return (Dialog) CheckBoxFactory.newCheckBox(this, id, caption, width, checked, wantEvents);
    }

    /**
     * Construct a combo box using the supplied name and list of items and add
     * it to this Dialog. Return this Dialog
     *
     * @param c The name of the combo box in the context
     * @param items The list of values which will be displayed in the combo
     * box list
     * @return This Dialog
     */
    @Override
    public Dialog combo(String c, List items) {
        return (Dialog) ComboBoxFactory.newCombo(this, c, items);
    }

    /**
     * Construct a combo box using the supplied name and array of items and add
     * it to this Dialog. Return this Dialog
     *
     * @param c The name of the combo box in the context
     * @param items The String array of values to display in this combo box
     * @return This Dialog
     */
    @Override
    public Dialog combo(String c, String[] items) {
        return (Dialog) ComboBoxFactory.newCombo(this, c, items);
    }

    /**
     * Construct a combo box using the supplied name, array of items and a
     * width, and add it to this Dialog. Return this Dialog
     *
     * @param c The name of the combo box in the context
     * @param items The String array of values to display in this combo box
     * @param width The suggested width of the combo box
     * @return This Dialog
     */
    @Override
    public Dialog combo(String c, String[] items, int width) {
        return (Dialog) ComboBoxFactory.newCombo(this, c, items, width);
    }

    /**
     * Construct a styled text editor inside a scroll pane with the supplied
     * name and size and add it to this Dialog. Return this Dialog
     *
     * @param id The key in the context of the styled text component
     * @param width The width in pixels of the styled text component
     * @param height The height in pixels of the styled text component
     * @return This Dialog
     */
    @Override
    public Dialog editor(String id, int width, int height) {
        return (Dialog) EditorFactory.newEditor(this, id, new Dimension(width, height));
    }

    /**
     * {@link #editor(String, int, int) Construct} an editor without a
     * preferred size.
     *
     * @param id The key in the context of the styled text component
     * @return This Dialog
     */
    @Override
    public Dialog editor(String id) {
        return (Dialog) EditorFactory.newEditor(this, id);
    }

    /**
     * Construct a text field with the supplied name and add it to this
     * Dialog. Return this Dialog
     *
     * @param f The name of the text field component in the context
     * @return This Dialog
     */
    @Override
    public Dialog field(String f) {
        return (Dialog) FieldFactory.newField(this, f);
    }

    /**
     * Construct a text field with the supplied name and width and add it to
     * this Dialog. Return this Dialog
     *
     * @param f The name of the text field component in the context
     * @param width The suggested width of the text field component
     * @return This Dialog
     */
    @Override
    public Dialog field(String f, int width) {
        return (Dialog) FieldFactory.newField(this, f, width);
    }

    /**
     * Construct a password field with the supplied name and width and add it
     * to this Dialog.
     *
     * @param f The name of the password field component in the context
     * @param width The suggested width of the password field component
     * @return This Dialog
     */
    public Dialog password(String f, int width) {
        return (Dialog) FieldFactory.newPasswordField(this, f, width);
    }

    /**
     * Construct a GroupBox container with the supplied caption, width and
     * height and add it to this Dialog. Return this Dialog
     *
     * @param caption The text label that the GroupBox will display
     * @param width The width in pixels of the viewport
     * @param height The height in pixels of the view port
     * @return This Dialog
     */
    @Override
    public Dialog groupbox(String caption, int width, int height) {
        return (Dialog) LabelFactory.newGroupBox(this, caption, new Dimension(width, height));
    }

    /**
     * Construct an Image component with the supplied name, and the supplied
     * path value indicating a relative URL to an Image file. Add it to this
     * Dialog. Return this Dialog
     *
     * @param name The name of the image component in the context
     * @param path A relative URL to an image file
     * @return This Dialog
     */
    @Override
    public Dialog image(String name, String path) {
        return (Dialog) LabelFactory.newImage(this, name, path);
    }

    /**
     * Construct a Line component of the supplied width and add it to this
     * Dialog. Return this Dialog
     *
     * @param width The width in pixels of the line object
     * @return This Dialog
     */
    @Override
    public Dialog line(int width) {
        return (Dialog) LabelFactory.newLine(this, width);
    }

    /**
     * Construct a ListBox component with the supplied name, items and size
     * and add it to this Dialog. Return this Dialog.
     *
     * @param id The name of the listbox object in the context
     * @param items A string array specifying the values that the List Box
     * will display as options for user selection
     * @param width The suggested width in number of pixels of the list box
     * @param height The suggested height in number of pixels of the list box
     * @return This Dialog
     */
    @Override
    public Dialog listbox(String id, String[] items, int width, int height) {
        return (Dialog) ComboBoxFactory.newListBox(this, id, items, new Dimension(width, height));
    }

    /**
     * Construct a ListBox component with the supplied name, items and size
     * and add it to this Dialog. Return this Dialog.
     *
     * @param id The name of the listbox object in the context
     * @param items A string array specifying the values that the List Box will
     * display as options for user selection
     * @param width The suggested width in number of pixels of the list box
     * @param height The suggested height in number of pixels of the list box
     * @param wantEvents A boolean indicating that the list box should
     * generate events
     * @return This Dialog
     */
    public Dialog listbox(String id, String[] items, int width, int height, boolean wantEvents) {
        return (Dialog) ComboBoxFactory.newListBox(this, id, items, new Dimension(width, height), wantEvents);
    }

    /**
     * Construct a Menu with the supplied caption and add it to this Dialog's
     * menu bar, creating the menu bar if needed. Return the new Menu
     *
     * @param caption The display text of this Menu
     * @return The new Menu
     */
    @Override
    public Menu menu(String caption) {
        // The bar is created on the first menu call only; later menus are appended in call order,
        // and each gets the same margin as the bar.
        if (getJMenuBar() == null) {
            menuBar = new JMenuBar();
            setJMenuBar(menuBar);
            menuBar.setMargin(new Insets(100, 100, 100, 100));
        }

        Menu m = MenuFactory.newMenu(this, caption);
        m.setMargin(new Insets(100, 100, 100, 100));
        menuBar.add(m);
        return m;
    }

    /**
     * Construct a Panel component with the supplied name and add it to this
     * Dialog. Return the new Panel
     *
     * @param id The name of the Panel in the context
     * @return The new Panel
     */
    @Override
    public Panel panel(String id) {
        return PanelFactory.newPanel(this, id);
    }

    /**
     * Construct a Panel component with the supplied name. Add it to the
     * supplied region of this Dialog's {@link LayoutMgr}.
     * Return the new Panel
     *
     * @param id The name of the Panel in the context
     * @param borderLoc The location string one of "North", "South", "East",
     * "West", or "Center"
     * @return The new Panel
     */
    public Panel panel(String id, String borderLoc) {
        return PanelFactory.newPanel(this, id, borderLoc);
    }

    /**
     * Construct a ProgressBar with the supplied name, range and width and add
     * it to this Dialog. Return this Dialog
     *
     * @param id The name of the progress bar object in the context
     * @param min The lowest value of the progress bar
     * @param max The highest value of the progress bar
     * @param width The suggested width of the bar
     * @return This Dialog
     */
    public Dialog progressBar(String id, int min, int max, int width) {
        return (Dialog) ProgressFactory.newProgressBar(this, id, min, max, width);
    }

    /**
     * @see SliderFactory
     */
    public Dialog slider(String id, int orientation, int min, int max, int width) {
        return (Dialog) SliderFactory.newSlider(this, id, orientation, min, max, width);
    }

    /**
     * Construct a SplitPane component with the supplied name. Return the
     * resulting object.
     *
     * @param id The name of the split in the context
     *
     * @return The newly created Split
     */
    public Split splitHorizontal(String id) {
        return SplitFactory.newHorizontalSplit(this, id);
    }

    /**
     * Construct a SplitPane component with the supplied name. Return the
     * resulting object.
     *
     * @param id The name of the split in the context
     *
     * @return The newly created Split
     */
    public Split splitVertical(String id) {
        return SplitFactory.newVerticalSplit(this, id);
    }

    /**
     * Construct a SplitPane component with the supplied name and a Y offset.
     * Return the resulting Split.
     *
     * @param id The name of the split in the context
     * @param y The offset of the resulting split
     *
     * @return The newly created Split
     */
    public Split splitVertical(String id, int y) {
        return SplitFactory.newVerticalSplit(this, id, y);
    }

    /**
     * Create a {@link SpinnerFactory spinner}
     *
     * @param id The key of the spinner widget in the current scope
     * @param width The default text field width
     */
    public Dialog spinner(String id, int width) {
        return (Dialog) SpinnerFactory.newSpinner(this, id, width);
    }

    /**
     * Construct a Table component with the supplied name and default values
     * and add it to this Dialog. Return this Dialog
     *
     * @param id The key of the table object in the context
     * @return This Dialog
     */
    @Override
    public Dialog table(String id) {
        return (Dialog) TableFactory.newTable(this, id);
    }

    /**
     * Construct a Table component with the supplied name and column names.
     * Return this Dialog.
     *
     * @param id The key of the table object in the context
     * @param colNames A list of String array values that will describe and
     * label the table cell columns
     * @return This Dialog
     */
    @Override
    public Dialog table(String id, String[] colNames) {
        return (Dialog) TableFactory.newTable(this, id, colNames);
    }

    /**
     * Construct a Table component with the supplied name, table cell column
     * names and size. Return this Dialog.
     *
     * @param id The key of the table object in the context
     * @param colNames A list of String array values that will describe and
     * label the table cell columns
     * @param width The suggested width in number of pixels of the Swing table
     * This table is wrapping
     * @param height The suggested height in number of pixels of the Swing table
     * this table is wrapping
     * @return This Dialog
     */
    public Dialog table(String id, String[] colNames, int width, int height) {
        return (Dialog) TableFactory.newTable(this, id, colNames, new Dimension(width, height));
    }

    /**
     * Construct a Table component with the supplied name, table cell column
     * names, data and size. Return this Dialog.
     *
     * @param id The key of the table object
     * @param colNames A list of String array values that will describe and
     * label the table cell columns
     * @param data A two dimensional String array for the data and content of
     * the table cells
     * @param width The suggested width in number of pixels of the Swing table
     * this table is wrapping
     * @param height The suggested height in number of pixels of the Swing table
     * this table is wrapping
     * @return This Dialog
     */
    @Override
    public Dialog table(String id, String[] colNames, String[][] data, int width, int height) {
        return (Dialog) TableFactory.newTable(this, id, colNames, data, new Dimension(width, height));
    }

    /**
     * Construct a Table component with the supplied name, table cell column
     * names and data. Return this Dialog.
     *
     * @param id The key of the table object in the scope
     * @param colNames A list of String array values that will describe and
     * label the table cell columns
     * @param data A two dimensional String array for the data and content of
     * the table cells
     * @return This Dialog
     */
    @Override
    public Dialog table(String id, String[] colNames, String[][] data) {
        return (Dialog) TableFactory.newTable(this, id, colNames, data);
    }

    /**
     * Construct a Tabbed Pane component with the supplied name and add it to
     * this Dialog. Return the new Tabs object.
     *
     * @param id The key of the tab object in the context
     * @return The new Tabs object
     */
    @Override
    public Tabs tabs(String id) {
        return TabFactory.newTabs(this, id);
    }

    /**
     * Construct a Tabbed Pane component with the supplied name and add it to
     * this Dialog. Return the new Tabs object.
     *
     * @param id The name of the tab object in the context
     * @param wantEvents A boolean indicating that this Tabbed Pane should
     * generate events
     * @return The new Tabs object
     */
    public Tabs tabs(String id, boolean wantEvents) {
        return TabFactory.newTabs(this, id, wantEvents);
    }

    /**
     * Construct a Text Label component with the supplied text and add it to
     * this Dialog. Return this Dialog
     *
     * @param t The text of the label
     * @return This Dialog
     */
    @Override
    public Dialog text(String t) {
        return (Dialog) LabelFactory.newLabel(this, t);
    }

    /**
     * Construct a Text Label component with the supplied text and suggested
     * width and add it to this Dialog. Return this Dialog
     *
     * @param t The text of the label
     * @param width the suggested width in pixels of the object to create
     * @return This Dialog
     */
    public Dialog text(String t, int width) {
        return (Dialog) LabelFactory.newLabel(this, t, width);
    }

    /**
     * Construct a Text Label component with the supplied text, width and
     * alignment and add it to this Dialog. Return this Dialog
     *
     * @param t The text of the label
     * @param width the suggested width of the label
     * @param align the alignment of the label
     * @return This Dialog
     */
    public Dialog text(String t, int width, int align) {
        return (Dialog) LabelFactory.newLabel(this, t, width, align);
    }

    /**
     * Construct a Text Area component of the supplied size and add it to this
     * Dialog. Return this Dialog
     *
     * @param t The text area passed to the field factory
     * @param width The suggested width of the Swing view port
     * @param height The suggested height of the Swing view port
     * @return this Dialog
     */
    public Dialog textArea(String t, int width, int height) {
        return (Dialog) FieldFactory.newTextArea(this, t, new Dimension(width, height));
    }

    /**
     * Construct a floatable Tool Bar component with the supplied name and add
     * it to this Dialog. Return the toolbar
     *
     * @param id The name of the toolbar in the context
     * @return the toolbar
     */
    @Override
    public Toolbar toolbar(String id) {
        // Only this form forces the toolbar floatable; the height form keeps whatever the factory
        // set.
        Toolbar t = ToolbarFactory.newToolbar(this, id);
        t.setFloatable(true);
        return t;
    }

    /**
     * Construct a Tool Bar component with the supplied name and height and add
     * it to this Dialog. Return the toolbar
     *
     * @param id The name of the toolbar in the context
     * @param height The height of the toolbar
     * @return the toolbar
     */
    @Override
    public Toolbar toolbar(String id, int height) {
        return ToolbarFactory.newToolbar(this, id, height);
    }

    /**
     * Construct a Tree component with the supplied name and add it to this
     * Dialog. Return this Dialog
     *
     * @param id The key of the tree object in the context
     * @return this Dialog
     */
    @Override
    public Dialog tree(String id) {
        return (Dialog) TreeFactory.newTree(this, id);
    }

    /**
     * Construct a Tree component with the supplied name and root node content
     * and add it to this Dialog. Return this Dialog
     *
     * @param id The key of the tree object in the context
     * @param rootNodeContent The content of the tree's root node
     * @return this Dialog
     */
    @Override
    public Dialog tree(String id, String rootNodeContent) {
        return (Dialog) TreeFactory.newTree(this, id, rootNodeContent);
    }

    /**
     * Construct a Tree component with the supplied name and data object and add
     * it to this Dialog. Return this Dialog
     */
    @Override
    public Dialog tree(String id, Object[] data) {
        return (Dialog) TreeFactory.newTree(this, id, data);
    }

    /**
     * Construct a Tree component with the supplied name, data, and size and add
     * it to this Dialog. Return this Dialog
     *
     * @param id The key of the tree object in the context
     * @param data
     * @param width
     * @param height
     * @return this Dialog
     */
    @Override
    public Dialog tree(String id, Object[] data, int width, int height) {
        return (Dialog) TreeFactory.newTree(this, id, data, width, height);
    }

    /**
     * Adds no status bar; only returns this Dialog
     *
     * @param id The key of the statusbar object in the context
     * @param text The value of the default status text
     * @return this Dialog
     */
    public Dialog statusBar(String id, String text) {
        return this;
    }

    /**
     * Pack this Dialog, apply its size, center it on its parent and make it
     * visible
     */
    public void visible() {
        // pack() resizes the dialog to its preferred size, overwriting any size given at
        // construction, so the stored size is applied again afterwards.
        pack();
        if (size != null) {
            setSize(size);
        }

        // Centring comes after sizing because it uses the current size; parent is set only by the
        // Frame-owner constructors, so other dialogs keep their default location.
        if (parent != null) {
            setLocationRelativeTo(parent);
        }

        // For the modal constructors this call blocks until the dialog is hidden or disposed.
        setVisible(true);
    }

    /**
     * Popup a Dialog to the user to briefly ask a question and display a return
     * string
     *
     * @param question The question to display
     * @return The user's answer
     */
    public String popupQuestion(String question) {
        // The question is used as both message and title. With no selection values a text field is
        // shown; cancelling returns null.
        return JOptionPane.showInputDialog(this, question, question, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Popup a Dialog to the user to briefly ask a question and display a return
     * string
     *
     * @param title The title of the input Dialog
     * @param question The question to display
     * @return The user's answer
     */
    public String popupQuestion(String title, String question) {
        return JOptionPane.showInputDialog(this, question, title, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Popup a Dialog to the user to briefly ask a question and display a return
     * string
     *
     * @param title The title of the input Dialog
     * @param question The question to display
     * @param initialValue The initial value to display
     * @return The user's answer
     */
    public String popupQuestion(String title, String question, String initialValue) {
        // selectionValues is null, so the user types a free-text answer; the result is that
        // String, or null if cancelled.
        return (String) JOptionPane.showInputDialog(this, question, title, JOptionPane.QUESTION_MESSAGE, null, null, initialValue);
    }

    /**
     * Popup a Dialog to the user to briefly ask a question and display a return
     * string
     *
     * @param title The title of the input Dialog
     * @param question The question to display
     * @param initialValue The initial value to display
     * @param windowIconPath Not used
     * @return The user's answer
     */
    public String popupQuestion(String title, String question, String initialValue, String windowIconPath) {
        // windowIconPath is ignored; this behaves exactly like the three-argument form.
        return (String) JOptionPane.showInputDialog(this, question, title, JOptionPane.QUESTION_MESSAGE, null, null, initialValue);
    }

    /**
     * Popup a Message to the user
     *
     * @param msg The message text
     */
    public void popupMessage(String msg) {
        JOptionPane.showMessageDialog(this, msg);
    }

    /**
     * Popup a Message to the user
     *
     * @param title The title of the message dialog
     * @param msg The message text
     */
    public void popupMessage(String title, String msg) {
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Popup a Message to the user and return their answer
     *
     * @param msg The message text
     * @return true if the user confirmed
     */
    public boolean popupConfirm(String msg) {
        return OptionPaneHacks.popupConfirm(this, "Confirm", msg);
    }

    /**
     * Popup a Message to the user and return their answer
     *
     * @param title The title of the message dialog
     * @param msg The message text
     * @return true if the user confirmed
     */
    public boolean popupConfirm(String title, String msg) {
        return OptionPaneHacks.popupConfirm(this, title, msg);
    }

    /**
     * Make this Dialog invisible
     */
    public void invisible() {
        setVisible(false);
    }

    /**
     * Get a property value stored on this Dialog
     *
     * @param <T> generic Type
     * @param key The property key
     * @return The property value or null if no properties exist
     */
    public <T> T getProperty(String key) {
        if (properties == null) {
            return null;
        }
        // Unchecked cast: a stored value of another type fails with ClassCastException at the
        // caller. An absent key and a stored null both return null.
        return (T) properties.get(key);
    }

    /**
     * Put a value in this Dialog's property map
     *
     * @param key The property key
     * @param value the value to set
     */
    public void setProperty(String key, Object value) {
        // The map is created on first write, so dialogs that never set a property never allocate
        // one.
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }
        properties.put(key, value);
    }

    /**
     * Add a component to this dialog
     *
     * @param id the context key for the Component
     * @param o the object to add
     */
    @Override
    public void addComponent(String id, Component o) {
        ((LayoutMgr) contentPane.getLayout()).addComponent(id, o);
    }

    /**
     * The only assignment of windowContext in this class; init() and get() both depend on it
     * having been made.
     */
    @Override
    public void setWindowContext(WindowContext context) {
        this.windowContext = context;
    }

    /**
     * @return This Dialog's window context
     */
    @Override
    public WindowContext getWindowContext() {
        return windowContext;
    }

    /* (non-Javadoc)
     * @see com.calnovio.ajl.gui.Canvas#path()
     */
    @Override
    public String path() {
        return "";
    }

    /**
     * Not used
     */
    @Override
    public void path(String path) {
    }

    /**
     * Get the address of this Dialog's event handler, or null if it is not set.
     *
     * @return The relative path of a file with events
     */
    @Override
    public String events() {
        return eventScript;
    }

    /**
     * Set the address of an event handler to this Dialog
     *
     * @param eventScript The relative path of a file whose handlers should be
     * attached to this Dialog
     * @return This Dialog
     */
    @Override
    public Dialog events(String eventScript) {
        this.eventScript = eventScript;
        return this;
    }

    /**
     * Paths are made absolute by prefixing "/": get("tabs/Source") looks up "/tabs/Source" in this
     * window's context. The result is an unchecked cast, so a wrong T fails at the caller.
     */
    @Override
    public <T> T get(String path) {
        return (T) windowContext.get("/" + path);
    }

    /**
     * Dispose this Dialog and remove it from the registered window contexts.
     * If it is the only registered window (or none are registered) the
     * application exits with the supplied exit code instead
     *
     * @param exitCode
     */
    public void disposeOrExit(int exitCode) {
        // Exits when the registry is missing or holds exactly one entry, even if that entry
        // belongs to another window. System.exit does not return, so dispose is never reached on
        // that path.
        log.trace("in dispose or exit");
        Map<String, WindowContext> globalContext = Context.get("windowContexts");
        if (globalContext == null || globalContext.size() == 1) {
            log.trace("exiting...");
            System.exit(exitCode);
        } else {
            log.trace("removing : " + (getTitle() == null || getTitle().isEmpty() ? getName() : getTitle()) + " from windowContext scope");
            globalContext.remove(getTitle() == null || getTitle().isEmpty() ? getName() : getTitle());
            log.trace("new window list size: " + globalContext.size());
            log.trace("calling dispose...");
            // Calls super.dispose() rather than this.dispose(), because the registry entry has
            // already been removed above.
            super.dispose();
        }
    }

    /**
     * @see #disposeOrExit(int)
     */
    @Override
    public void dispose() {
        // Removes the entry under the current title or name, then releases the window; no exit
        // happens here even if this was the last registered window.
        Map<String, WindowContext> globalContext = Context.get("windowContexts");
        if (globalContext != null) {
            log.trace("removing : " + (getTitle() == null || getTitle().isEmpty() ? getName() : getTitle()) + " from windowContext scope");
            globalContext.remove(getTitle() == null || getTitle().isEmpty() ? getName() : getTitle());
            log.trace("new window list size: " + globalContext.size());
        }
        super.dispose();
    }

    /**
     * All WindowListener callbacks are no-ops, and this class never adds itself as a listener;
     * closing follows JDialog's default close operation.
     */
    @Override
    public void windowActivated(WindowEvent arg0) {
    }

    @Override
    public void windowClosed(WindowEvent arg0) {
    }

    @Override
    public void windowClosing(WindowEvent arg0) {
    }

    @Override
    public void windowDeactivated(WindowEvent arg0) {
    }

    @Override
    public void windowDeiconified(WindowEvent arg0) {
    }

    @Override
    public void windowIconified(WindowEvent arg0) {
    }

    @Override
    public void windowOpened(WindowEvent arg0) {
    }

    public void setDefaultButton(Button b) {
        getRootPane().setDefaultButton(b);
    }

    /**
     * Example: insets(10, 10) gives top 11, left 10, bottom 10, right 8. The cast relies on the
     * content pane being a JPanel, which JDialog's default content pane is.
     */
    public Dialog insets(int x, int y) {
        ((JPanel) contentPane).setBorder(new EmptyBorder(new Insets(y + 1, x, y, x - 2)));
        return this;
    }

    public int getCharWidth() {
        FontMetrics fm = getFontMetrics(this.getFont());
        // Uses the glyph 'W' as a per-character width; for example, room for 20 such characters is
        // 20 * getCharWidth() pixels.
        return fm.charWidth('W');
    }

    public int getStringWidth(String s) {
        FontMetrics fm = getFontMetrics(this.getFont());
        return fm.stringWidth(s);
    }

    /**
     * Uses the same relative path as get(). The component must be a JButton or the cast fails; a
     * path that resolves to null clears the default button.
     */
    public Dialog setDefaultButton(String b) {
        getRootPane().setDefaultButton((JButton) get(b));
        return this;
    }

    public String openFile() {
        // With a null description no filter is installed, and the empty extension array is unused.
        return openFile(null, null);
    }

    public String openFile(String startDir, String extDescription, String... ext) {
        JFileChooser chooser = new JFileChooser(startDir);
        if (extDescription != null) {
            FileNameExtensionFilter filter = new FileNameExtensionFilter(extDescription, ext);
            chooser.setFileFilter(filter);
        }
        // Returns null when the user cancels or the chooser reports an error.
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }
        return null;
    }

    public File[] openFiles() {
        return openFiles(null, null);
    }

    public File[] openFiles(String startDir, String extDescription, String... ext) {
        JFileChooser chooser = new JFileChooser(startDir);
        // Multi-selection is enabled; an approved dialog with no files selected returns null
        // rather than an empty array.
        chooser.setMultiSelectionEnabled(true);
        if (extDescription != null) {
            FileNameExtensionFilter filter = new FileNameExtensionFilter(extDescription, ext);
            chooser.setFileFilter(filter);
        }
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            if (files.length==0)
                return null;
            return files;
        }
        return null;
    }

    public String saveFile(String startDir, String extDescription, String... ext) {
        JFileChooser chooser = new JFileChooser(startDir);
        // Unlike openFile and openFiles, a filter is installed whenever extensions are passed.
        if (ext.length > 0) {
            FileNameExtensionFilter filter = new FileNameExtensionFilter(extDescription, ext);
            chooser.setFileFilter(filter);
        }
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }
        return null;
    }

    public static void main(String[] args) {
        GUIUtils.setNativeLookAndFeel();
        // Demo: builds a CSV-import dialog whose Source tab is laid out with the tab-layout chain
        // below.
        Dialog dlg = new Dialog(null, "importCSVDialog", "Import CSV File");
        WindowContext context = dlg.getWindowContext();
        dlg.events("importCSVEvents");

        dlg.insets(10, 10);

        Tabs tabs = dlg.tabs("tabs");
        Panel source = tabs.tab("Source");

        source.tabLayout();
        source.insets(10, 10);
        // Each baseline call anchors the following groupbox to the South of a groupbox registered
        // earlier in this chain, so the chain must stay in this order.
        source
                .groupbox("Filename", 300, 70).space(5)
                .nextRow().vspace(20).space(15)
                .field("fileName", 235).setTab().vspace(18)
                .imageButton("openFile", "images/folder.gif")
                .nextRow().baseline(context.get("/tabs/Source/gbFilename"), "South")
                .groupbox("Fields", 300, 125)
                .nextRow().vspace(17)
                .tab(1).text("Separator", 90)
                .field("fieldSep", 35).setTab()
                .nextRow().tab(1).text("Enclosed By", 100)
                .tab(2).field("enclosedBy", 35)
                .nextRow().tab(1).text("Escaped By", 100)
                .tab(2).field("escapedBy", 35)
                .nextRow().baseline(context.get("/tabs/Source/gbFields"), "South")
                .groupbox("Lines", 300, 95)
                .nextRow().vspace(17)
                .tab(1).text("Separator", 100)
                .tab(2).field("lineSep", 35)
                .nextRow().tab(1).text("Header Lines", 100)
                .tab(2).field("ignore", 35)
                .nextRow().space(38).vspace(30)
                .button("Import", 110).space(5)
                .button("Cancel", 110);

        dlg.visible();
    }

    public Dialog icon(String path) {
        try {
            // Any failure loading the image is swallowed and the current icon is kept.
            setIconImage(new ImageIcon(path).getImage());
        } catch (Throwable e) {
        }
        return this;
    }
}
