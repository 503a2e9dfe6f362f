/*
 * Routes Swing events from the library's widgets into scripts. Each static dispatch overload packs
 * the widget, a "source" value and its window context, plus any event-specific values, into a
 * HashObject, and hands it with the widget's events() handle to ScriptHelper.script. Instances
 * register themselves as the listener of one combo, list, checkbox, tab set, radio button or
 * slider. They remember that widget and a type key, and forward its callbacks to the generic
 * overload. List and slider changes are held back while the value is still adjusting, and tab
 * changes build their own map holding the selected tab's name.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.ScriptHelper;
import com.calnovio.ajl.gui.fileexplorer.FileExplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EventDispatcher implements ActionListener, ListSelectionListener, ChangeListener {

	/**
	 * Widget this listener was registered on; the generic dispatch and stateChanged cast it to
	 * JComponent and EventProducer, so it must be both.
	 */
	private HasWindowContext watched;
	/**
	 * Key under which the widget is stored in the script arguments; stateChanged also uses it to
	 * pick the slider path.
	 */
	private String type;
	
	public static void dispatch(Button button, ActionEvent e) {
		HashObject args = new HashObject();
		args.put("button", button);
		args.put("source", button.getName());
		args.put("windowContext", button.getWindowContext());
		ScriptHelper.script(button.events(), args);
	}

    /**
     * Unlike most overloads, "source" here is the event's source object, not a name.
     */
    public static void dispatch(Tabs tabs, ChangeEvent event) {
        HashObject args = new HashObject();
        args.put("tabs", tabs);
        args.put("source", event.getSource());
        args.put("windowContext", tabs.getWindowContext());
        ScriptHelper.script(tabs.events(), args);
    }

	/**
	 * The caller's id becomes "source" and the clicked item comes from the event; the PopupMenu
	 * overload below builds the same map.
	 */
	public static void dispatch(Menu menu, String id, ActionEvent event) {
		HashObject args = new HashObject();
		args.put("menuItem", event.getSource());
		args.put("source", id);
		args.put("menu", menu);
		args.put("windowContext", menu.getWindowContext());
		ScriptHelper.script(menu.events(), args);
	}

	public static void dispatch(PopupMenu menu, String id, ActionEvent event) {
		HashObject args = new HashObject();
		args.put("menuItem", event.getSource());
		args.put("source", id);
		args.put("menu", menu);
		args.put("windowContext", menu.getWindowContext());
		ScriptHelper.script(menu.events(), args);
	}
	
	public static void dispatch(Tree tree, NodeInfo node) {
		HashObject args = new HashObject();
		args.put("node", node);
		args.put("tree", tree);
		args.put("source", tree.getName());
		args.put("windowContext", tree.getWindowContext());
		ScriptHelper.script(tree.events(), args);
	}
	
	public static void dispatch(FileExplorer explorer, File file) {
		HashObject args = new HashObject();
		args.put("file", file);
		args.put("explorer", explorer);
		args.put("source", explorer.getName());
		args.put("windowContext", explorer.getWindowContext());
		ScriptHelper.script(explorer.events(), args);
	}
	
    /**
     * The click count is stored as a decimal string, so a double click gives "2".
     */
    public static void dispatch(FileExplorer explorer, File file, int clicks) {
        HashObject args = new HashObject();
        args.put("file", file);
        args.put("explorer", explorer);
        args.put("source", explorer.getName());
        args.put("clicks", Integer.toString(clicks));
        args.put("windowContext", explorer.getWindowContext());
        ScriptHelper.script(explorer.events(), args);
    }
    
	public static void dispatch(Tree tree, NodeInfo node, int clicks) {
		HashObject args = new HashObject();
		args.put("node", node);
		args.put("tree", tree);
		args.put("source", tree.getName());
		args.put("clicks", Integer.toString(clicks));
		args.put("windowContext", tree.getWindowContext());
		ScriptHelper.script(tree.events(), args);
	}
	
	public static void dispatch(TextArea text, int keyCode) {
		HashObject args = new HashObject();
		args.put("textArea", text);
		args.put("source", text.getName());
		// The key code is passed as text, as with click counts.
		args.put("keyCode", Integer.toString(keyCode));
		args.put("windowContext", text.getWindowContext());
		ScriptHelper.script(text.events(), args);
	}

	/**
	 * "source" is the name supplied by the caller rather than read from the button.
	 */
	public static void dispatch(ToolbarButton button, String name, ActionEvent e) {
		HashObject args = new HashObject();
		args.put("button", button);
		args.put("source", name);
		args.put("windowContext", button.getWindowContext());
		ScriptHelper.script(button.events(), args);
	}

	public static void dispatch(Frame frame, String event) {
		HashObject args = new HashObject();
		args.put("window", frame);
		args.put("source", frame.getName());
		args.put("windowContext", frame.getWindowContext());
		args.put("event", event);
		ScriptHelper.script(frame.events(), args);
	}
	
    /**
     * Example: a combo's action yields {"combo": widget, "source": its name, "windowContext": ...,
     * "event": the ActionEvent}; a widget that is not a JComponent and EventProducer fails the
     * casts.
     */
    public static void dispatch(HasWindowContext c, String type, Object e) {
        HashObject args = new HashObject();
        args.put(type, c);
        args.put("source", ((JComponent)c).getName());
        args.put("windowContext", c.getWindowContext());
        args.put("event", e);
        ScriptHelper.script(((EventProducer)c).events(), args);
    }
    
	/**
	 * Each constructor pairs one widget kind with its listener interface and type key; the
	 * instance stays attached for the widget's lifetime.
	 */
	public EventDispatcher(Combo c) {
		watched = c;
		type = "combo";
		c.addActionListener(this);
	}

	public EventDispatcher(ListBox c) {
		watched = c;
		type = "list";
		c.addListSelectionListener(this);
	}

	public EventDispatcher(CheckBox c) {
		watched = c;
		type = "checkbox";
		c.addActionListener(this);
	}
	
    public EventDispatcher(Tabs t) {
        watched = t;
        type = "tabs";
        t.addChangeListener(this);
    }

	public EventDispatcher(RadioButton c) {
		watched = c;
		type = "radio";
		c.addActionListener(this);
	}
	
    public EventDispatcher(Slider s) {
        watched = s;
        type = "slider";
        s.addChangeListener(this);
    }

	/**
	 * Reached by combos, checkboxes and radio buttons.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	    dispatch(watched, type, e);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // A drag fires several selection events; only the final, settled one reaches the script.
	    if (!e.getValueIsAdjusting()) {
	        dispatch(watched, type, e);
	    }
	}

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only the slider constructor sets this key; a slider's change is forwarded once the knob
        // settles, and the early return keeps slider events out of the tab code below.
        if (type == "slider") {
            if (!((Slider)e.getSource()).getValueIsAdjusting()) {
                dispatch(watched, type, e);
            }
            return;
        }
        // Tab changes put the type under "type" instead of using it as the widget's key, and pass
        // no event object.
        HashObject args = new HashObject();
        args.put("type", type);
        args.put("source", ((JComponent)watched).getName());
        args.put("windowContext", watched.getWindowContext());
        // Relies on the source being a tab pane whose tabs are Panels.
        JTabbedPane pane = (JTabbedPane)e.getSource();
        Panel p = (Panel)pane.getSelectedComponent();
        // With the last tab removed no tab is selected.
        args.put("selectedTab", p == null ? null : p.getName());
        ScriptHelper.script(((EventProducer)watched).events(), args);
    }
}
