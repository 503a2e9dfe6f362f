/*
 * Builds Swing interfaces by chaining calls on a JPanel: each widget method passes this panel to a
 * factory, which creates the component and places it, and the caller keeps building from what
 * comes back. The layout starts as a BorderLayoutManager. tabLayout() or borderLayout() replace
 * it. The tab-layout helpers and getTabLayout() cast whatever layout is current, so tabLayout()
 * must run before them. A lazily created property map, a path, an event script and a WindowContext
 * travel with the panel, and get() joins the path with a child name to look components up in that
 * context.
 */
package com.calnovio.ajl.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Container object for AJL interfaces.
 *
 */
public class Panel extends JPanel implements Canvas, Multilayout {

    /**
     * Created on the first setProperty call, so it stays null for panels that never store a
     * property; getProperty treats that null as an empty map.
     */
    Map<String, Object> properties;

    /**
     * Must be set through setWindowContext before get() is called, because get() dereferences it
     * without a null check.
     */
    WindowContext windowContext;

    /**
     * Prefix for get(): looking up "name" on a panel whose path is "main" asks the context for
     * "main/name".
     */
    private String path;

    /**
     * Stored by events(String) and read back by events(); nothing in this class runs it.
     */
    private String eventScript;

    /**
     * Delegates with no name and no size, leaving both at JPanel defaults.
     */
    public Panel() {
        this(null, null);
    }

    public Panel(String key) {
        this(key, null);
    }

    /**
     * The size is applied with setSize, so a layout manager of the parent may still resize the
     * panel later.
     */
    public Panel(int width, int height) {
        this(null, new Dimension(width, height));
    }

    /**
     * A null key leaves the name unset and a null size leaves the size unset; either way init()
     * then installs the BorderLayoutManager.
     */
    public Panel(String key, Dimension size) {
        super();
        if (key != null) setName(key);
        if (size != null) setSize(size);
        init();
    }

    /**
     * The layout passed to super is replaced as soon as init() runs, so the panel ends up with a
     * BorderLayoutManager here too.
     */
    public Panel(LayoutManager layout) {
        super(layout);
        init();
    }

    public Panel(boolean doubleBuffered) {
        super(doubleBuffered);
        init();
    }

    public Panel(LayoutManager layout, boolean doubleBuffered) {
        super(layout, doubleBuffered);
        init();
    }

    /**
     * Gives the new panel a BorderLayoutManager bound to it, which getBorderLayout() and the
     * border-location overload of PanelFactory.newPanel cast to.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void init() {
        setLayout(new BorderLayoutManager(this));
    }

    /**
     * Installs a plain java.awt.BorderLayout only when the current layout is not already a
     * BorderLayout, then returns this for chaining.
     */
    public Panel borderLayout() {
        if (!(getLayout() instanceof BorderLayout))
            setLayout(new BorderLayout());
        return this;
    }

    /**
     * Installs a TabLayoutManager bound to this panel only when the current one is not already
     * one, so a second call keeps the existing manager and the state it holds.
     */
    public Panel tabLayout() {
        if (!(getLayout() instanceof TabLayoutManager))
            setLayout(new TabLayoutManager(this));
        return this;
    }

    // utility methods for border layout

    public void north(Component o) {
        // Passes the standard BorderLayout constraint string to add, and the current layout
        // manager decides where the component goes.
        add(o, BorderLayout.NORTH);
    }

    public void center(Component o) {
        add(o, BorderLayout.CENTER);
    }

    public void south(Component o) {
        add(o, BorderLayout.SOUTH);
    }

    // Methods for TabLayoutManager

    public Panel setTab() {
        ((TabLayoutManager) getLayout()).setTab();
        return this;
    }

    /**
     * This and every other tab helper down to baseline cast the layout to TabLayoutManager, so
     * they throw ClassCastException unless tabLayout() was called first; each returns this for
     * chaining.
     */
    public Panel tab(int t) {
        ((TabLayoutManager) getLayout()).tab(t);
        return this;
    }

    /**
     * Unlike center(Component), which adds with a border constraint, this no-argument overload
     * only forwards to the tab layout.
     */
    public Panel center() {
        ((TabLayoutManager) getLayout()).center();
        return this;
    }

    public Panel centerGroup() {
        ((TabLayoutManager) getLayout()).centerGroup();
        return this;
    }

    public Panel centerDone() {
        ((TabLayoutManager) getLayout()).centerDone();
        return this;
    }

    public Panel nextRow() {
        ((TabLayoutManager) getLayout()).nextRow();
        return this;
    }

    public Panel vspace(int vspace) {
        ((TabLayoutManager) getLayout()).vspace(vspace);
        return this;
    }

    public Panel space(int space) {
        ((TabLayoutManager) getLayout()).space(space);
        return this;
    }

    public Panel baseline() {
        ((TabLayoutManager) getLayout()).baseline();
        return this;
    }

    public Panel baseline(Object c) {
        ((TabLayoutManager) getLayout()).baseline(c);
        return this;
    }

    public Panel baseline(Object c, String topConstraint) {
        ((TabLayoutManager) getLayout()).baseline(c, topConstraint);
        return this;
    }

    public Panel baseline(Object c, String topConstraint, String leftConstraint) {
        ((TabLayoutManager) getLayout()).baseline(c, topConstraint, leftConstraint);
        return this;
    }

    /**
     * Casts the current layout to LayoutMgr and lets it place the component under id.
     */
    @Override
    public void addComponent(String id, Component o) {
        ((LayoutMgr) getLayout()).addComponent(id, o);
    }

    /**
     * Widget methods from here on pass this panel to a factory and cast the factory's result to
     * Panel, so the next widget call can follow, e.g. p.text("Name").field("name", 120).
     */
    @Override
    public Panel button(String id, String caption) {
        return (Panel) ButtonFactory.newButton(this, id, caption);
    }

    @Override
    public Panel button(String id, String caption, String script) {
        return (Panel) ButtonFactory.newButton(this, id, caption, script);
    }

    @Override
    public Panel button(String caption, int width) {
        return (Panel) ButtonFactory.newButton(this, caption, width);
    }

    @Override
    public Panel button(String caption, int width, int height) {
        return (Panel) ButtonFactory.newButton(this, caption, new Dimension(width, height));
    }

    public Panel imageButton(String path) {
        return (Panel) ButtonFactory.newImgButton(this, path);
    }

    public Panel imageButton(String name, String path) {
        return (Panel) ButtonFactory.newImgButton(this, name, path);
    }

    public Panel imageButton(String name, String path, int width) {
        return (Panel) ButtonFactory.newImgButton(this, name, path, width);
    }

    @Override
    public Panel checkbox(String id, String caption, boolean checked) {
        return (Panel) CheckBoxFactory.newCheckBox(this, id, caption, checked);
    }

    public Panel checkbox(String id, String caption, int width, boolean checked) {
        return (Panel) CheckBoxFactory.newCheckBox(this, id, caption, width, checked);
    }

    public Panel checkbox(String id, String caption, int width, boolean checked, String orient) {
        return (Panel) CheckBoxFactory.newCheckBox(this, id, caption, width, checked, orient);
    }

    public Panel checkbox(String id, String caption, boolean checked, boolean wantEvents) {
        return (Panel) CheckBoxFactory.newCheckBox(this, id, caption, checked, wantEvents);
    }

    public Panel checkbox(String id, String caption, int width, boolean checked, boolean wantEvents) {
        return (Panel) CheckBoxFactory.newCheckBox(this, id, caption, width, checked, wantEvents);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Panel combo(String c, List items) {
        return (Panel) ComboBoxFactory.newCombo(this, c, items);
    }

    @Override
    public Panel combo(String c, String[] items) {
        return (Panel) ComboBoxFactory.newCombo(this, c, items);
    }

    @Override
    public Panel combo(String c, String[] items, int width) {
        return (Panel) ComboBoxFactory.newCombo(this, c, items, width);
    }

    @Override
    public Panel field(String f) {
        return (Panel) FieldFactory.newField(this, f);
    }

    @Override
    public Panel field(String f, int width) {
        return (Panel) FieldFactory.newField(this, f, width);
    }

    public Panel password(String f, int width) {
        return (Panel) FieldFactory.newPasswordField(this, f, width);
    }

    @Override
    public Panel editor(String id, int width, int height) {
        return (Panel) EditorFactory.newEditor(this, id, new Dimension(width, height));
    }

    @Override
    public Panel editor(String id) {
        return (Panel) EditorFactory.newEditor(this, id);
    }

    public Panel editor(String id, String codeStyle) {
        return (Panel) EditorFactory.newEditor(this, id, codeStyle);
    }

    public Panel editor(String id, String codeStyle, String text) {
        return (Panel) EditorFactory.newEditor(this, id, codeStyle, text);
    }

    @Override
    public Panel groupbox(String caption, int width, int height) {
        return (Panel) LabelFactory.newGroupBox(this, caption, new Dimension(width, height));
    }

    @Override
    public Panel image(String name, String path) {
        return (Panel) LabelFactory.newImage(this, name, path);
    }

    public Panel image(String name, String path, String constraint) {
        return (Panel) LabelFactory.newImage(this, name, path, constraint);
    }

    @Override
    public Panel line(int width) {
        return (Panel) LabelFactory.newLine(this, width);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Panel listbox(String id, String[] items, int width, int height) {
        return (Panel) ComboBoxFactory.newListBox(this, id, items, new Dimension(width, height));
    }

    @SuppressWarnings("rawtypes")
    public Panel listbox(String id, String[] items, int width, int height, boolean wantEvents) {
        return (Panel) ComboBoxFactory.newListBox(this, id, items, new Dimension(width, height), wantEvents);
    }

    /**
     * Returns the new Menu rather than a Panel, so calls chained after it go to the menu.
     */
    @Override
    public Menu menu(String caption) {
        return MenuFactory.newMenu(this, caption);
    }

    /**
     * Returns the child panel that PanelFactory creates, not this one, so chained calls fill the
     * child.
     */
    @Override
    public Panel panel(String id) {
        return PanelFactory.newPanel(this, id);
    }

    /**
     * borderLoc is handed to this panel's BorderLayoutManager as the placement constraint, which
     * throws ClassCastException if the current layout is not a BorderLayoutManager.
     */
    public Panel panel(String id, String borderLoc) {
        return PanelFactory.newPanel(this, id, borderLoc);
    }

    /**
     * ProgressFactory keeps the bar's own preferred height and sets only the width; the width and
     * height overload below makes an indeterminate bar of that fixed size.
     */
    public Panel progressBar(String id, int min, int max, int width) {
        return (Panel) ProgressFactory.newProgressBar(this, id, min, max, width);
    }

    public Panel progressBar(String id, int width, int height) {
        return (Panel) ProgressFactory.newProgressBar(this, id, new Dimension(width, height));
    }

    public Panel radio(String groupId, String id, String caption, boolean checked) {
        return (Panel) CheckBoxFactory.newRadioButton(this, groupId, id, caption, checked);
    }

    public Panel radio(String id, String caption, boolean checked) {
        return (Panel) CheckBoxFactory.newRadioButton(this, id, caption, checked);
    }

    public Panel radio(String id, String caption, boolean checked, boolean wantEvents) {
        return (Panel) CheckBoxFactory.newRadioButton(this, id, caption, checked, wantEvents);
    }

    public Panel radio(String caption, boolean checked) {
        return (Panel) CheckBoxFactory.newRadioButton(this, caption, checked);
    }

    /**
     * Returns the Split itself, so chained calls go to the split.
     */
    public Split splitHorizontal(String id, int xLoc) {
        return SplitFactory.newHorizontalSplit(this, id, xLoc);
    }

    public Split splitHorizontal(String id) {
        return SplitFactory.newHorizontalSplit(this, id);
    }

    public Split splitVertical(String id) {
        return SplitFactory.newVerticalSplit(this, id);
    }

    public Split splitVertical(String id, int y) {
        return SplitFactory.newVerticalSplit(this, id, y);
    }

    public Panel spinner(String id, int width) {
        return (Panel) SpinnerFactory.newSpinner(this, id, width);
    }

    @Override
    public Panel table(String id) {
        return (Panel) TableFactory.newTable(this, id);
    }

    @Override
    public Panel table(String id, String[] colNames) {
        return (Panel) TableFactory.newTable(this, id, colNames);
    }

    @Override
    public Panel table(String id, String[] colNames, String[][] data, int width, int height) {
        return (Panel) TableFactory.newTable(this, id, colNames, data, new Dimension(width, height));
    }

    @Override
    public Panel table(String id, String[] colNames, String[][] data) {
        return (Panel) TableFactory.newTable(this, id, colNames, data);
    }

    /**
     * Returns the Tabs container, so chained calls go to it.
     */
    @Override
    public Tabs tabs(String id) {
        return TabFactory.newTabs(this, id);
    }

    public Tabs tabs(String id, int width, int height) {
        return TabFactory.newTabs(this, id, width, height);
    }

    @Override
    public Panel text(String t) {
        return (Panel) LabelFactory.newLabel(this, t);
    }

    public Panel text(String t, int width) {
        return (Panel) LabelFactory.newLabel(this, t, width);
    }

    /**
     * Returns the Toolbar, so chained calls go to it.
     */
    @Override
    public Toolbar toolbar(String id) {
        return ToolbarFactory.newToolbar(this, id);
    }

    public Panel textArea(String t, int width, int height) {
        return (Panel) FieldFactory.newTextArea(this, t, new Dimension(width, height));
    }

    public Panel textArea(String id) {
        return (Panel) FieldFactory.newTextArea(this, id);
    }

    @Override
    public Toolbar toolbar(String id, int height) {
        return ToolbarFactory.newToolbar(this, id, height);
    }

    @Override
    public Panel tree(String id) {
        return (Panel) TreeFactory.newTree(this, id);
    }

    @Override
    public Panel tree(String id, String rootNodeContent) {
        return (Panel) TreeFactory.newTree(this, id, rootNodeContent);
    }

    @Override
    public Panel tree(String id, Object[] data) {
        return (Panel) TreeFactory.newTree(this, id, data);
    }

    @Override
    public Panel tree(String id, Object[] data, int width, int height) {
        return (Panel) TreeFactory.newTree(this, id, data, width, height);
    }

    public Panel fileExplorer(String id, String startPath) {
        return (Panel) ExplorerFactory.newFileExplorer(this, id, startPath);
    }

    /**
     * Returns null both when no property was ever set and when the key is absent; the unchecked
     * cast means a wrong T shows up as ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        return properties == null ? null : (T) properties.get(key);
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public void setProperty(String key, Object value) {
        if (properties == null) properties = new HashMap<>();
        properties.put(key, value);
    }

    public void addComponent(String id, Object o) {
    }

    @Override
    public WindowContext getWindowContext() {
        return windowContext;
    }

    public String path() {
        return path;
    }

    public void path(String path) {
        this.path = path;
    }

    @Override
    public void setWindowContext(WindowContext context) {
        windowContext = context;
    }

    /**
     * Stores the script and returns this so it can end a chain; events() reads it back.
     */
    @Override
    public Panel events(String eventScript) {
        this.eventScript = eventScript;
        return this;
    }

    public String events() {
        return eventScript;
    }

    @Override
    public BorderLayoutManager getBorderLayout() {
        return (BorderLayoutManager) getLayout();
    }

    @Override
    public TabLayoutManager getTabLayout() {
        return (TabLayoutManager) getLayout();
    }

    /**
     * The key is this panel's path, a slash and the name; while path is unset, string
     * concatenation makes the key start with "null/".
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String path) {
        return (T) windowContext.get(this.path + "/" + path);
    }

    /**
     * Top gets one extra pixel and right two fewer than x: insets(5, 3) yields top 4, left 5,
     * bottom 3, right 3.
     */
    public Panel insets(int x, int y) {
        setBorder(new EmptyBorder(new Insets(y + 1, x, y, x - 2)));
        return this;
    }

    /**
     * Top gets one extra pixel; right loses two only when it is at least 2, so right 1 stays 1
     * while right 6 becomes 4.
     */
    public Panel insets(int top, int left, int bottom, int right) {
        setBorder(new EmptyBorder(new Insets(top + 1, left, bottom, right < 2 ? right : right - 2)));
        return this;
    }
}
