/*
 * Builds a Swing window from chained script calls. Most widget methods hand this frame to a
 * factory and return a Frame for chaining, while menu, popupMenu, panel, split, tabs, toolbar and
 * statusBar return the new container instead. The content pane starts with a BorderLayoutManager
 * and can be switched once to a TabLayoutManager, after which the tab-positioning methods drive
 * it; the layout getters and addComponent cast whatever layout is current. Construction records
 * the WindowContext in Context's "windowContexts" map, dispose removes it, and disposeOrExit
 * either removes it or ends the JVM when at most one window is recorded. The question and file
 * dialogs return null on cancel, and saveFileWithCallback hands the chosen path to a script
 * instead.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.Context;
import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.ScriptHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * A JFrame whose widget methods pass this frame to a factory and return it for chaining. Each
 * instance records its WindowContext in a shared map in Context, keyed by title, or by name when
 * the title is empty.
 */
public class Frame extends JFrame implements FrameCanvas, WindowListener {

	// ---- FIELDS

	Map<String, Object>         properties;
        /**
         * Cached once in init; every layout method works on this reference, not on a later
         * getContentPane() result.
         */
        Container                   contentPane;
        /**
         * Size to re-apply in visible() after pack(); set by the sized constructors and by
         * maximize(), otherwise null.
         */
        Dimension                   size;
        /**
         * Set by maximize() while the frame is hidden, so that visible() re-applies the screen
         * size after pack().
         */
        boolean                     showMaximized;
        /**
         * Assigned only through setWindowContext; init puts this field's value into the shared
         * window map.
         */
        WindowContext                    windowContext;
        /**
         * Script text set through events(String); windowClosing dispatches only while it is
         * non-null.
         */
        private String              eventScript;
        private JMenuBar            menuBar;
	/**
	 * Read only when menu() first creates the menu bar, so it must be set before the first menu()
	 * call to take effect.
	 */
	private Insets              menuBarInsets;
	/**
	 * Applied to each menu as menu() creates it; menus created earlier keep their margins.
	 */
	private Insets              menuInsets;
	/**
	 * Applied only by toolbar(String), not by toolbar(String, int).
	 */
	private Insets              toolbarInsets;
	/**
	 * Also published to Context by toolbarButtonInsets(), so other code can read it without this
	 * frame.
	 */
	private Insets              toolbarButtonInsets;
	private Insets              tabInsets;

        private static Logger       log = Logger.getLogger(Frame.class);
	
	// ---- INITIALIZER

        private void init() {
                // The new WindowContext receives this frame; the map entry below uses the
                // windowContext field, which setWindowContext fills.
                new WindowContext(this);
                // Publishes 100 on every side as the shared "toolbarButtonInsets" in Context each
                // time a Frame is built, replacing any value set earlier by another frame.
                toolbarButtonInsets(100,100,100,100);
                // Closing the window goes through the overridden dispose(), which removes this
                // frame from the shared map.
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                // Registers this frame as its own WindowListener so windowClosing can dispatch the
                // event script.
                addWindowListener(this);
                GUIUtils.setNativeLookAndFeel();
                // The look and feel is set after the JFrame has been constructed, so the component
                // tree is refreshed to re-apply it to components that already exist.
                SwingUtilities.updateComponentTreeUI(this);
                // Cached here so the later layout swap and every layout cast act on the same pane.
                contentPane = super.getContentPane();
                contentPane.setLayout(new BorderLayoutManager(contentPane));
                // pack() replaces any size given to the constructor with the preferred size;
                // visible() restores the stored size later.
                pack();

                // The first frame creates the map and stores it in Context; every later frame adds
                // to the same map.
                Map<String,WindowContext> windows = Context.get("windowContexts");
                if ( windows == null ) {
                        windows = new HashMap<String, WindowContext>();
                        Context.putEnv("windowContexts",windows);
                }
                // The key is taken once, here, from the constructor's title or name: a frame with
                // the same key replaces the earlier entry, and a later setTitle does not move it.
                windows.put(getTitle().isEmpty() ? getName() : getTitle(),windowContext);
        }

	// ---- CONSTRUCTORS

	public Frame() {
		// With no name or title the key falls back to the name AWT generates for the frame.
		this(null, null, (Dimension) null);
	}

        public Frame(String name, String title) {
		this(name, title, (Dimension) null);
	}

	public Frame(int width, int height) {
		this(null, null, new Dimension(width, height));
	}

	public Frame(String name, int width, int height) {
		// The name doubles as the title, so this frame is registered under it.
		this(name, name, new Dimension(width, height));
        }

	/**
	 * Name, title and size are applied before init() because init registers the frame under the
	 * title or name; a null argument leaves the JFrame default. For example, ("main", "Editor",
	 * 800x600) is keyed "Editor" and reopens at 800x600 in visible().
	 */
	public Frame(String key, String title, Dimension size) {
                if(key != null) setName(key.intern());
                if(title != null) setTitle(title);
                if(size != null) setSize(this.size = size);
                init();
	}

	public Frame(String key, String title, int width, int height) {
                this(key, title, new Dimension(width, height));
	}

	// ---- LAYOUTS

        @Override
        public BorderLayoutManager getBorderLayout() {
                // Valid only while the BorderLayoutManager installed by init is current; after
                // tabLayout() the cast throws ClassCastException.
                return ((BorderLayoutManager)contentPane.getLayout());
        }

        @Override
        public TabLayoutManager getTabLayout() {
                // Requires tabLayout() to have been called first, otherwise the cast throws
                // ClassCastException.
                return ((TabLayoutManager)contentPane.getLayout());
	}

        /**
         * The switch is one-way and happens once: a second call keeps the existing
         * TabLayoutManager and its state. The frame becomes non-resizable at the switch.
         */
        public Frame tabLayout() {
                if(!(contentPane.getLayout() instanceof TabLayoutManager)) {
                        setResizable(false);
                        contentPane.setLayout(new TabLayoutManager(contentPane));
		}
                return this;
	}

        /**
         * JFrame forwards add to the content pane, so the constraint string reaches whichever
         * layout is installed there.
         */
        public void north(Component o) {
                add(o,"North");
        }
        public void center(Component o) {
                add(o,"Center");
        }
        public void south(Component o) {
                add(o,"South");
	}

        /**
         * This and each following layout helper require tabLayout() first; each forwards to the
         * TabLayoutManager and returns this frame.
         */
        public Frame setTab() {
                ((TabLayoutManager)contentPane.getLayout()).setTab(); return this;
	}
        public Frame tab(int t) {
                ((TabLayoutManager)contentPane.getLayout()).tab(t); return this;
	}
        public Frame center() {
                ((TabLayoutManager)contentPane.getLayout()).center(); return this;
	}
        public Frame centerGroup() {
                ((TabLayoutManager)contentPane.getLayout()).centerGroup(); return this;
	}
        public Frame centerDone() {
                ((TabLayoutManager)contentPane.getLayout()).centerDone(); return this;
	}
        public Frame nextRow() {
                ((TabLayoutManager)contentPane.getLayout()).nextRow(); return this;
	}
        public Frame baseline() {
                ((TabLayoutManager)contentPane.getLayout()).baseline(); return this;
	}
        public Frame baseline(Component c) {
                ((TabLayoutManager)contentPane.getLayout()).baseline(c); return this;
	}
        public Frame vspace(int vspace) {
                ((TabLayoutManager)contentPane.getLayout()).vspace(vspace); return this;
	}
        public Frame space(int space) {
                ((TabLayoutManager)contentPane.getLayout()).space(space); return this;
	}
	
	/// FRAME MODS
	
	// ---- Primitive widgets
	
	// Basic Buttons

        public Frame button(String id, String caption) {
                // The cast requires the factory's result to be a Frame at runtime, otherwise
                // ClassCastException; every widget method below that returns Frame casts the same
                // way.
                return (Frame)ButtonFactory.newButton(this, id, caption);
	}
	public Frame button(String id, String caption, String script) {
                return (Frame)ButtonFactory.newButton(this, id, caption, script);
	}
        public Frame button(String caption, int width) {
                return (Frame)ButtonFactory.newButton(this, caption,width);
	}
        public Frame button(String caption, int width, int height) {
                return (Frame)ButtonFactory.newButton(this, caption, new Dimension(width,height));
	}
        public Frame imageButton(String path) {
                return (Frame)ButtonFactory.newImgButton(this, path);
        }
        public Frame imageButton(String name, String path) {
                return (Frame)ButtonFactory.newImgButton(this, name, path);
        }
        public Frame imageButton(String name, String path, int width) {
                return (Frame)ButtonFactory.newImgButton(this, name, path, width);
	}
	/// CheckBox
        public Frame checkbox(String id, String caption, boolean checked) {
                return (Frame)CheckBoxFactory.newCheckBox(this, id, caption, checked);
	}
        public Frame checkbox(String id, String caption, int width, boolean checked) {
                return (Frame)CheckBoxFactory.newCheckBox(this, id, caption, width, checked);
	}
        public Frame checkbox(String id, String caption, boolean checked, boolean wantEvents) {
                return (Frame)CheckBoxFactory.newCheckBox(this, id, caption, checked, wantEvents);
	}
        public Frame checkbox(String id, String caption, int width, boolean checked, boolean wantEvents) {
                return (Frame)CheckBoxFactory.newCheckBox(this, id, caption, width, checked, wantEvents);
	}

	// Comboboxes
        public Frame combo(String c) {
                return (Frame)ComboBoxFactory.newCombo(this, c);
	}
        public Frame combo(String c, List items) {
                return (Frame)ComboBoxFactory.newCombo(this, c, items);
	}
        public Frame combo(String c, String[] items) {
                return (Frame)ComboBoxFactory.newCombo(this, c, items);
	}
        public Frame combo(String c, String[] items, int width) {
                return (Frame)ComboBoxFactory.newCombo(this, c, items, width);
	}

	// Editors
        public Frame editor(String id, int width, int height) {
                return (Frame)EditorFactory.newEditor(this, id, new Dimension(width,height));
	}
        public Frame editor(String id) {
                return (Frame)EditorFactory.newEditor(this, id);
	}

	// Fields
        public Frame textArea(String id) {
                return (Frame)FieldFactory.newTextArea(this, id);
	}
        public Frame field(String f) {
                return (Frame)FieldFactory.newField(this, f);
	}
        public Frame field(String f, int width) {
                return (Frame)FieldFactory.newField(this, f, width);
	}
        public Frame password(String f, int width) {
                return (Frame)FieldFactory.newPasswordField(this, f, width);
	}

	// Groupbox
        public Frame groupbox(String caption, int width, int height) {
                return (Frame)LabelFactory.newGroupBox(this, caption, new Dimension(width,height));
	}

	// Images
        public Frame image(String name, String path) {
                return (Frame)LabelFactory.newImage(this, name, path);
	}

	// Lines
        public Frame line(int width) {
                return (Frame)LabelFactory.newLine(this, width);
	}

	// Listboxes
        public Frame listbox(String id, String[] items, int width, int height) {
                return (Frame)ComboBoxFactory.newListBox(this, id, items, new Dimension(width, height));
	}
	
	// Menus

        public Menu menu(String caption) {
		// The menu bar is created on the first call only, and menuBarInsets is applied at that
		// moment.
		if(getJMenuBar() == null) {
                        menuBar = new JMenuBar();
			setJMenuBar(menuBar);
			if(menuBarInsets != null)
					menuBar.setMargin(menuBarInsets);
                        // The bar and each menu are made non-focusable so they never take keyboard
                        // focus from the frame's widgets.
                        menuBar.setFocusable(false);
		}
                Menu m = MenuFactory.newMenu(this, caption);
		m.setFocusable(false);
		if(menuInsets != null)
				m.setMargin(menuInsets);
		// Menus are appended to the bar in call order, and the Menu itself is returned so items
		// can be added to it.
		menuBar.add(m);
		
		return m;
	}
        public PopupMenu popupMenu(String caption) {
                // Unlike menu(), the popup is not added to the menu bar.
                return MenuFactory.newPopupMenu(this, caption);
	}

	// Panels
        public Panel panel(String id) {
                return PanelFactory.newPanel(this, id);
	}

	// Sliders
        public Frame slider(String id, int orientation, int min, int max, int width) {
                return (Frame)SliderFactory.newSlider(this, id, orientation, min, max, width);
	}

	// Splits
        public Split splitHorizontal(String id) {
                return SplitFactory.newHorizontalSplit(this, id);
	}
        public Split splitVertical(String id) {
                return SplitFactory.newVerticalSplit(this, id);
	}
        public Split splitVertical(String id, int y) {
                return SplitFactory.newVerticalSplit(this, id, y);
	}

	// Tables
        public Frame table(String id) {
                return (Frame)TableFactory.newTable(this, id);
	}
        public Frame table(String id, String[] colNames) {
                return (Frame)TableFactory.newTable(this, id, colNames);
	}
        public Frame table(String id, String[] colNames, String[][] data, int width, int height) {
                return (Frame)TableFactory.newTable(this, id, colNames, data, new Dimension(width,height));
	}
        public Frame table(String id, String[] colNames, String[][] data) {
                return (Frame)TableFactory.newTable(this, id, colNames, data);
	}

	// Tabs
        public Tabs tabs(String id) {
                return TabFactory.newTabs(this, id);
	}

	// Text Labels
        public Frame text(String t) {
                return (Frame)LabelFactory.newLabel(this, t);
	}
        public Frame text(String t, int width) {
                return (Frame)LabelFactory.newLabel(this, t, width);
	}

	// Toolbars
        public Toolbar toolbar(String id) {
                // The margin and floatable flag are set here after creation, so only this overload
                // applies them.
                Toolbar t = ToolbarFactory.newToolbar(this, id);
		if(toolbarInsets != null)
				t.setMargin(toolbarInsets);
		t.setFloatable(true);
		return t;
	}
        public Toolbar toolbar(String id, int height) {
                // Neither toolbarInsets nor the floatable flag is applied in this overload.
                return ToolbarFactory.newToolbar(this, id, height);
	}
	
	// Trees

        public Frame tree(String id) {
                return (Frame)TreeFactory.newTree(this, id);
	}
        public Frame tree(String id, String rootNodeContent) {
                return (Frame)TreeFactory.newTree(this, id, rootNodeContent);
	}
        public Frame tree(String id, Object[] data) {
                return (Frame)TreeFactory.newTree(this, id, data);
	}
        public Frame tree(String id, Object[] data, int width, int height) {
                return (Frame)TreeFactory.newTree(this, id, data, width, height);
	}

	// ---- Compound widgets

	// File explorer
        public Frame fileExplorer(String id, String startPath) {
                return (Frame)ExplorerFactory.newFileExplorer(this, id, startPath);
	}

	// Status Bar
        public StatusBar statusBar(String id, String text) {
                return StatusBarFactory.newStatusBar(this, id, text);
	}

        public void maximize() {
                // When visible, the frame is resized first and the measured size stored. When
                // hidden, the bounds are stored and showMaximized is set, so that visible(), whose
                // pack() would shrink the frame, re-applies them.
                if(isVisible()) {
                        setSize(GUIUtils.getTotalScreenBounds());
                        size = getSize();
                        // OR keeps existing state bits such as ICONIFIED while adding the
                        // maximized bits.
                        setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH | JFrame.MAXIMIZED_VERT);
                } else {
                        size = GUIUtils.getTotalScreenBounds();
                        setSize(size);
                        showMaximized = true;
                        setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH | JFrame.MAXIMIZED_VERT);
		}

	}

	public void visible() {
		// pack() sizes the frame to its preferred size; a size given to a constructor or stored by
		// maximize() then overrides that.
		pack();
                if(showMaximized || size != null) setSize(size);
		// Sizing happens first so the final size is what gets centred; a null argument centres on
		// the screen.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	// ---- MODS

	// user interaction

        @Override
        public String popupQuestion(String question) {
                // The question also serves as the dialog title; the result is null when the user
                // cancels or closes the dialog.
                return JOptionPane.showInputDialog(this, question, question, JOptionPane.QUESTION_MESSAGE);
	}

        public String popupQuestion(String title, String question) {
                return JOptionPane.showInputDialog(this, question, title, JOptionPane.QUESTION_MESSAGE);
	}

        public String popupQuestion(String title, String question, String initialValue) {
                // This JOptionPane overload returns Object, hence the cast; with no selection
                // values the input is a free text field, so the result is the typed String or null
                // on cancel.
                return (String) JOptionPane.showInputDialog(this, question, title, JOptionPane.QUESTION_MESSAGE, null, null, initialValue);
	}

        @Override
        public void popupMessage(String msg) {
                JOptionPane.showMessageDialog(this, msg);
	}

        /**
         * The Object array makes JOptionPane stack the message above the checkbox. The result is
         * whether the box was ticked when the dialog closed; remembering that choice is up to the
         * caller.
         */
        public boolean popupMessage(String msg, boolean dontNag) {
		JCheckBox checkbox = new JCheckBox("Do not show this message again.");
                Object message[] = {msg, checkbox};
                JOptionPane.showMessageDialog(this, message);
		return checkbox.isSelected();
	}

        public boolean popupMessage(String title, String msg, boolean dontNag) {
		JCheckBox checkbox = new JCheckBox("Do not show this message again.");
                Object message[] = {msg, checkbox};
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		return checkbox.isSelected();
	}

        public void popupMessage(String title, String msg) {
                JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

        @Override
        public boolean popupConfirm(String msg) {
                // Uses "Confirm" as the default title.
                return OptionPaneHacks.popupConfirm(this, "Confirm", msg);
	}

        public boolean popupConfirm(String title, String msg) {
                return OptionPaneHacks.popupConfirm(this, title, msg);
	}

        public boolean popupConfirm(String title, String msg, String iconPath) {
                return OptionPaneHacks.popupConfirm(this, title, msg, iconPath);
	}

        public Font showFontDialog() {
		return null;
	}

        public void invisible() {
                setVisible(false);
	}

        /**
         * Unchecked cast: T is inferred from the caller's assignment, so a type mismatch throws
         * ClassCastException at the caller. The result is null when no property was ever set or
         * the key is absent.
         */
        public <T extends Object> T getProperty(String key) {
		if(properties == null) return null;
                return (T)properties.get(key);
	}

        public void setProperty(String key, Object value) {
                // The map is created on the first write.
                if(properties == null) {
                        properties = new HashMap<String, Object>();
		}
		properties.put(key, value);
	}

        /**
         * Delegates to whichever layout is installed, which must implement LayoutMgr or the cast
         * throws.
         */
        @Override
        public void addComponent(String id, Component o) {
                ((LayoutMgr)contentPane.getLayout()).addComponent(id, o);
        }

        @Override
        public void setWindowContext(WindowContext context) {
                windowContext = context;
	}

        @Override
        public WindowContext getWindowContext() {
                return windowContext;
	}

        /**
         * The frame is the root of its WindowContext paths, so its own path is empty and
         * path(String) ignores its argument.
         */
        @Override
        public String path() {
                return "";
        }

        @Override
        public void path(String path) { }

        @Override
        public String events() {
                return eventScript;
        }

        @Override
        public Frame events(String eventScript) {
                this.eventScript = eventScript;
		return this;
	}

        @Override
        public <T> T get(String path) {
		// Lookups are rooted at "/": get("ok") asks the WindowContext for "/ok".
		return windowContext.get("/"+path);
	}

        public void disposeOrExit(int exitCode) {
                log.trace("in dispose or exit");
                Map<String,WindowContext> globalContext = Context.get("windowContexts");
                // A missing map, or one holding a single entry, counts as the last window and ends
                // the JVM with exitCode. With two frames recorded, the first call removes this one
                // and disposes it; a later call from the remaining frame then exits.
                if ( globalContext == null || globalContext.size() == 1 ) {
                        log.trace("exiting...");
                        System.exit(exitCode);
                } else {
                        log.trace("removing : " + (getTitle().isEmpty() ? getName() : getTitle()) + " from windowContext scope");
                        globalContext.remove(getTitle().isEmpty() ? getName() : getTitle());
                        log.trace("new window list size: " + globalContext.size());
                        log.trace("calling dispose...");
                        // Calls JFrame.dispose directly, skipping the override, because the entry
                        // was already removed above.
                        super.dispose();
                }
        }

        @Override
        public void dispose() {
                // The key is recomputed from the current title or name, so it matches the entry
                // added in init only if neither has changed since construction. A missing key
                // makes remove a no-op.
                Map<String,WindowContext> globalContext = Context.get("windowContexts");
                if ( globalContext  != null) {
                        log.trace("removing : " + (getTitle().isEmpty() ? getName() : getTitle()) + " from windowContext scope");
                        globalContext.remove(getTitle().isEmpty() ? getName() : getTitle());
                        log.trace("new window list size: " + globalContext.size());
                }
                super.dispose();
        }

        /* WINDOW EVENTS */

        @Override
        public void windowActivated(WindowEvent event) { }

        @Override
        public void windowClosed(WindowEvent event) { }

        @Override
        public void windowClosing(WindowEvent event) {

                System.out.println("closing from JFrame");

                // JFrame calls listeners before applying DISPOSE_ON_CLOSE, so the script runs
                // while the frame is still displayable; without an event script nothing is
                // dispatched.
                if ( eventScript != null ) {
                        EventDispatcher.dispatch(this,"windowClosing");
                }
                
        }

        @Override
        public void windowDeactivated(WindowEvent event) { }

        @Override
        public void windowDeiconified(WindowEvent event) { }

        @Override
        public void windowIconified(WindowEvent event) { }

        @Override
        public void windowOpened(WindowEvent event) { }

	// ---- Look & Feel mods
	// --- Menu insets
	
	public  void setMenuBarInsets(int top, int left, int bottom, int right) {
		// Only stored; menu() reads it when it creates the menu bar.
		menuBarInsets = new Insets(top,left,bottom,right);
	}
			
	public  void setMenuInsets(int top, int left, int bottom, int right) {
		// Takes effect only for menus created after this call.
		menuInsets = new Insets(top,left,bottom,right);
	}
	
	public  void toolbarButtonInsets(int top, int left, int bottom, int right) {
		toolbarButtonInsets = new Insets(top,left,bottom,right);
		// Unlike the menu and toolbar insets, this value is shared through Context, and each new
		// Frame's init resets it to 100 on every side.
		Context.putEnv("toolbarButtonInsets",toolbarButtonInsets);
	}
	
	public  void toolbarInsets(int top, int left, int bottom, int right) {
		toolbarInsets = new Insets(top,left,bottom,right);
	}
	
	public  void tabInsets(int top, int left, int bottom, int right) {
		tabInsets = new Insets(top,left,bottom,right);
		// Shared through Context like toolbarButtonInsets, so code outside this frame can read it.
		Context.putEnv("tabInsets",tabInsets);
	}

	public String openFile(String title, String startDir) {
		// The (String) cast makes ext a one-element array holding null rather than a null array;
		// with a null description no filter is built from it.
		return openFile(title,startDir,null,(String)null);
	}
	
	public String openFile(String title, String startDir, String extDescription, String... ext) {
		// startDir must be non-null, since new File(null) throws NullPointerException.
		JFileChooser chooser = new JFileChooser(new File(startDir));
		if ( title != null ) {
			chooser.setDialogTitle(title);
		}
		// A filter is installed only when a description is given, regardless of ext.
		if ( extDescription != null ) {
			FileNameExtensionFilter filter = new FileNameExtensionFilter(extDescription, ext);
		    chooser.setFileFilter(filter);
        }
		int returnVal = chooser.showOpenDialog(this);
		// Cancel, close and dialog errors all give null.
		if(returnVal == JFileChooser.APPROVE_OPTION) {
		    return chooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Unlike openFile, whether a filter is installed depends on ext being non-empty, not on the
	 * description.
	 */
	public String saveFile(String title, String startDir, String extDescription, String... ext) {
		JFileChooser chooser = new JFileChooser(new File(startDir));
		if ( title != null ) {
			chooser.setDialogTitle(title);
		}
		// Without extensions no filter is installed.
		if (ext.length > 0) {
			FileNameExtensionFilter filter = new FileNameExtensionFilter(extDescription, ext);
			chooser.setFileFilter(filter);
		}
		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
		    return chooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}
	
	public String saveFile(String title, String startDir, String fileName, String extDescription, String... ext) {
		JFileChooser chooser = new JFileChooser(new File(startDir));
		if ( title != null ) {
			chooser.setDialogTitle(title);
		}
		// Preselects startDir/fileName so the name field is filled in; the user may still change
		// it.
		chooser.setSelectedFile(new File(startDir,fileName));
		if (ext.length > 0) {
			FileNameExtensionFilter filter = new FileNameExtensionFilter(extDescription, ext);
			chooser.setFileFilter(filter);
		}
		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
		    return chooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}
		
	public void saveFileWithCallback(String script, HashObject args, boolean allFiles, String startDir, String... ext) {
		// Unlike the other file dialogs this uses the String constructor, which falls back to the
		// user's default directory when startDir is null.
		JFileChooser chooser = new JFileChooser(startDir);
		if ( ! allFiles ) {
			// Without the accept-all filter only the filters built from ext remain choosable.
			chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
		}
		// A single entry serves as both description and extension. Otherwise entries pair up as
		// description then extension: {Text, txt, CSV, csv} adds Text for txt and CSV for csv, an
		// odd last entry is ignored, and an empty ext adds nothing.
		if ( ext.length == 1 ) {
			FileNameExtensionFilter filter = new FileNameExtensionFilter(ext[0], ext[0]);
			chooser.setFileFilter(filter);
		} else {
			for ( int i = 0; i < ext.length - 1; i++ ) {
				// ext[++i] advances i inside the body, so together with the loop's i++ each pass
				// consumes two entries: i is 0, then 2, for four entries.
				FileNameExtensionFilter filter = new FileNameExtensionFilter(ext[i], ext[++i]);
				chooser.addChoosableFileFilter(filter);
			}
		}
		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// args receives the path, the active filter's description and its extensions, then
			// goes to the script, so it must be non-null; cancelling runs no script.
			args.put("filePath",chooser.getSelectedFile().getAbsolutePath());
			args.put("fileType",chooser.getFileFilter().getDescription());
			// The accept-all filter has no extensions.
			args.put("fileExtensions",chooser.getFileFilter() instanceof FileNameExtensionFilter
					? ((FileNameExtensionFilter)chooser.getFileFilter()).getExtensions() : new String[0]);
			ScriptHelper.script(script, args);
		}
	}

	public Frame setDefaultButton(String b) {
                // Looks the id up through get, i.e. under "/" plus the id in the WindowContext,
                // and requires the result to be a JButton.
                getRootPane().setDefaultButton((JButton) get(b));
                return this;
        }

        public Frame setDefaultButton(Button b) {
                // Button is passed straight to setDefaultButton(JButton), so it is a JButton
                // subtype.
                getRootPane().setDefaultButton(b);
                return this;
        }

        public static void main(String[] args) {
                System.out.println("done.");
        }

        /**
         * Replaces the content pane's border; the cast holds while the pane is the JPanel that
         * JFrame creates. For example, insets(10, 5) gives top 6, left 10, bottom 5, right 8.
         */
        public Frame insets(int x, int y) {
                ((JPanel)contentPane).setBorder(new EmptyBorder(new Insets(y + 1,x,y,x - 2)));
                return this;
        }

	public int getCharWidth() {
		// Uses the advance width of 'W' in the frame's current font as a per-character width.
		FontMetrics fm = getFontMetrics(getFont());
		return fm.charWidth('W');
	}
	
	public int getStringWidth(String s) {
		FontMetrics fm = getFontMetrics(getFont());
		return fm.stringWidth(s);
	}
	
        public Frame icon(String path) {
                // Any failure while loading or setting the image is swallowed; the previous icon
                // stays and this frame is still returned.
                try {
                        setIconImage(new ImageIcon(path).getImage());
                } catch ( Throwable t ) {
                        // do nothing
                }
                return this;
        }
}
