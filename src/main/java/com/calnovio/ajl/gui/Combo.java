package com.calnovio.ajl.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo item is only one kind of there is, be glad!
 */
public class Combo extends JComboBox implements EventProducer,HasWindowContext {
    
    /**
     * Every constructor creates an EventDispatcher, so a Combo always dispatches events.
     */
    private String eventScript;
    private String path;
    private WindowContext windowContext;
    private Map<String, Object> properties;

    public Combo() {
        new EventDispatcher(this);
    }

    /**
     * @param aModel the <code>ComboBoxModel</code> that
     *              provides the displayed list of items
     */
    public Combo(ComboBoxModel aModel) {
        super(aModel);
        new EventDispatcher(this);
    }

    /**
     * Creates a <code>JComboBox</code> that contains the elements
     * in the specified array. By default the first item in the array
     * (and therefore the data model) becomes selected.
     *
     * @param items  an array of objects to insert into the combo box
     */
    public Combo(Object items[]) {
        super(items);
        new EventDispatcher(this);
    }

    /**
     * @param items  a vector of items to insert into the combo box
     */
    public Combo(Vector<?> items) {
        super(items);
        new EventDispatcher(this);
    }

    public Combo events(String eventScript) {
        this.eventScript = eventScript;
        return this;
    }
    public String events() {
        return eventScript;
    } 
    @SuppressWarnings("unchecked")
    public <T> T get(String path) {
        // The path is relative to this combo's path: "form/combo" with "x" gives "form/combo/x".
        // The window context must be set first.
        return (T) windowContext.get(this.path + "/" + path);
    }
    
    public WindowContext getWindowContext() {
        return windowContext;
    }

    public String path() {
        return path;
    }

    public void path(String path) {
        this.path = path;

    }
    public void setWindowContext(WindowContext context) {
        this.windowContext = context;
    }

    /**
     * A DefaultComboBoxModel holds plain strings. Any other model holds ListItemInfo, so the
     * string is wrapped before selecting.
     */
    public void select(String s) {
        if (getModel() instanceof DefaultComboBoxModel)
            super.setSelectedItem(s);
        else
            super.setSelectedItem(new ListItemInfo(s));
    }

    public void select(Object s) {
        if (getModel() instanceof DefaultComboBoxModel)
            super.setSelectedItem(s);
        else
            super.setSelectedItem(s instanceof String ? new ListItemInfo((String)s) : s);
    }

    /**
     * Returns null when nothing is selected under a non-default model. Under the default model the
     * selected item must be a String.
     */
    public String getText() {
        if (getModel() instanceof DefaultComboBoxModel)
            return (String)super.getSelectedItem();
        else
            return getSelectedItem() == null ? null :
                ((ListItemInfo)super.getSelectedItem()).getText();
    }

    public void setText(String txt) {
        // Passes the raw string without the ListItemInfo wrapping that select does.
        setSelectedItem(txt);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        // The map is created on the first setProperty; until then every key reads as null.
        if (properties == null)
            return null;
        return (T)properties.get(key);
    }

    public void setProperty(String key, Object val) {
        if (properties == null)
            properties = new HashMap<String, Object>();

        properties.put(key, val);
    }

    public void clear() {
        // Clears the selection before removing the items.
        setSelectedItem(null);
        removeAllItems();
    }
}
