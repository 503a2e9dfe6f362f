/*
 * Builds a Swing popup menu through chained calls that add plain, icon and check items, each named
 * by its caption and listened to by the menu itself. A chosen item is reported to EventDispatcher
 * under its component name, so that name is the key that event handling receives. Two static
 * flags, shared by all popup menus and read as each item is created, decide the mnemonic: either
 * the caption's first character, or the character after an ampersand, which parseAccelerator then
 * strips from the item's text and name.
 */
package com.calnovio.ajl.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Implementation of a popup menu.
 *
 */
public class PopupMenu extends JPopupMenu implements ActionListener, EventProducer, HasWindowContext {

    /**
     * Static and read only when an item is created, so a change affects items added afterwards in
     * every popup menu; the two setters never leave this and ampersandAccelerators both true.
     */
    static boolean defaultAccelerators;
    static boolean ampersandAccelerators = true;

    /**
     * Created lazily by setProperty; getProperty returns null until then.
     */
    Map<String, Object> property;

    String me;
    String caption;
    private String eventScript;
    private WindowContext windowContext;
    private String path;

    public PopupMenu() {
        super();
    }

    /**
     * Turning this on turns ampersand parsing off; turning it off leaves the other flag as it is,
     * so both can end up off and new items get no mnemonic.
     */
    public static void defaultAccelerators(boolean def) {
        defaultAccelerators = def;
        if (def)
            ampersandAccelerators = false;
    }

    /**
     * Turning this on turns first-character mnemonics off; turning it off leaves that flag
     * unchanged.
     */
    public static void ampersandAccelerators(boolean def) {
        ampersandAccelerators = def;
        if (def)
            defaultAccelerators = false;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        if (property == null)
            return null;
        return (T) property.get(key);
    }

    public void setProperty(String key, Object value) {
        if (property == null)
            property = new HashMap<>();
        property.put(key, value);
    }

    /**
     * Every item added here has this menu as its ActionListener, so the source is one of them;
     * EventDispatcher gets the item's name, which parseAccelerator may have rewritten.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();
        EventDispatcher.dispatch(this, item.getName(), e);
    }

    /**
     * The caption serves as both the popup label and the component name.
     */
    public PopupMenu(String caption) {
        super(caption);
        setName(caption);
        setFocusable(false);
        if (ampersandAccelerators)
            parseAccelerator(this);
        me = caption;
        this.caption = caption;
    }

    /**
     * A caption of exactly "separator" adds a separator instead of an item; with
     * defaultAccelerators on, an empty caption throws StringIndexOutOfBoundsException from
     * charAt(0).
     */
    public PopupMenu item(String caption) {
        if ("separator".equals(caption)) {
            separator();
            return this;
        }
        JMenuItem m = new JMenuItem(caption);
        m.setName(caption);
        m.setFocusable(false);
        m.addActionListener(this);
        if (defaultAccelerators)
            m.setMnemonic(caption.charAt(0));
        else if (ampersandAccelerators)
            parseAccelerator(m);
        if (LF.isWin)
            m.setFont(LF.menuFont);
        add(m);
        WidgetFactory.navOnly(this, m.getName(), m);
        return this;
    }

    /**
     * Unlike item(String), this makes no "separator" check, and the icon is loaded from the file
     * path given in icon.
     */
    public PopupMenu item(String caption, String icon) {
        JMenuItem m = new JMenuItem(caption, new ImageIcon(icon));
        m.setName(caption);
        m.setFocusable(false);
        m.addActionListener(this);
        if (defaultAccelerators)
            m.setMnemonic(caption.charAt(0));
        else if (ampersandAccelerators)
            parseAccelerator(m);
        if (LF.isWin)
            m.setFont(LF.menuFont);
        add(m);
        WidgetFactory.navOnly(this, m.getName(), m);
        return this;
    }

    /**
     * Starts unchecked.
     */
    public PopupMenu checkItem(String caption) {
        checkItem(caption, false);
        return this;
    }

    public PopupMenu checkItem(String caption, boolean checked) {
        JMenuItem m = new JCheckBoxMenuItem(caption);
        m.setName(caption);
        m.setFocusable(false);
        m.setSelected(checked);
        m.addActionListener(this);
        if (defaultAccelerators)
            m.setMnemonic(caption.charAt(0));
        else if (ampersandAccelerators)
            parseAccelerator(m);
        if (LF.isWin)
            m.setFont(LF.menuFont);
        add(m);
        WidgetFactory.navOnly(this, m.getName(), m);
        return this;
    }

    /**
     * A single-argument call resolves to item(String), not to this varargs form; here each
     * "separator" entry becomes a separator and every other entry a plain item.
     */
    public PopupMenu item(String... captions) {
        for (String c : captions) {
            if ("separator".equals(c)) separator();
            else {
                JMenuItem m = new JMenuItem(c);
                m.setFocusable(false);
                m.setName(c);
                m.addActionListener(this);
                if (defaultAccelerators)
                    m.setMnemonic(c.charAt(0));
                else if (ampersandAccelerators)
                    parseAccelerator(m);
                if (LF.isWin)
                    m.setFont(LF.menuFont);
                add(m);
                WidgetFactory.navOnly(this, m.getName(), m);
            }
        }
        return this;
    }

    public PopupMenu separator() {
        addSeparator();
        return this;
    }

    public PopupMenu submenu(String caption) {
        //TODO
        return this;
    }

    static void parseAccelerator(PopupMenu m) {
        //TODO
    }

    /**
     * Only the first ampersand counts: "Save &As" gets mnemonic 'A' and becomes text and name
     * "Save As". A trailing ampersand, as in "Edit&", sets no mnemonic but is still removed. The
     * name is reset to the stripped text, so EventDispatcher sees the caption without the marker.
     */
    static void parseAccelerator(JMenuItem m) {
        char[] c = m.getText().toCharArray();
        for (int i = 0; i < m.getText().length(); i++) {
            if (c[i] == '&') {
                // the character following the ampersand becomes the mnemonic
                if (i + 1 < c.length)
                    m.setMnemonic(c[i + 1]);
                if (i == 0) {
                    m.setText(m.getText().substring(1));
                    m.setName(m.getText());
                } else {
                    m.setText(m.getText().substring(0, i) + m.getText().substring(i + 1));
                    m.setName(m.getText());
                }
                return;
            }
        }
    }

    public PopupMenu events(String eventScript) {
        this.eventScript = eventScript;
        return this;
    }

    public String events() {
        return eventScript;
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

    @Override
    public WindowContext getWindowContext() {
        return windowContext;
    }

    /**
     * The key is this menu's path, a slash and the name, e.g. "popup/Open"; windowContext must be
     * set first.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String path) {
        return (T) windowContext.get(this.path + "/" + path);
    }
}
