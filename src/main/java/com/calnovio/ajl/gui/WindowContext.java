package com.calnovio.ajl.gui;

import com.calnovio.ajl.Condition;
import com.calnovio.ajl.Context;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
holds references to the GUI components of one window, keyed by their slash separated path
*/

public class WindowContext extends HashMap <String, Object> {
	/**
	 * Shared by all instances and only changed under a lock, so IDs start at 1 in creation order
	 * and 0 is never handed out.
	 */
	static private long instanceCount = 0;
	private long myid = 0;

	public String toString() {
		return "windowContext";
	}

	Layout attach(Layout layout,String key,Component component,boolean addToGUIComponentTree) {

		// Example: layout path "root" and key "login" give "root/login". An existing entry at that
		// path is replaced.
		String newPath = layout.path()+"/"+key;
		this.put(newPath,component);

		// only add the component to the layout when asked to
		if(addToGUIComponentTree) {
			layout.addComponent(key,component);
		}

		// if it's an EventProducer and the component
		// doesn't already have an associated script,
		// give it the parents script
		if(component instanceof EventProducer) {
			EventProducer ev = (EventProducer)component;
			// A script already set on the component is kept. Only a null one inherits the
			// layout's.
			if(ev.events() == null) {
				ev.events(layout.events());
			}
		}

		// if the component also supports getting a WindowContext, give it one!
		if(component instanceof HasWindowContext) {
			HasWindowContext hc =(HasWindowContext)component;
			hc.setWindowContext(layout.getWindowContext());
			hc.path(newPath);
		}

		// done
		return layout;
	}

	Layout attach(Layout layout,String key,Object object) {
		String newPath = layout.path() + "/" +key;
		this.put(newPath,object);
		return layout;
	}


	Layout attach(Layout layout,String key,Component component) {
		String newPath = layout.path() + "/" + key;
		this.put(newPath,component);
		layout.addComponent(key,component);

		// if it's an EventProducer and the component
		// doesn't already have an associated script,
		// give it the parents script
		if(component instanceof EventProducer) {
			EventProducer ev = (EventProducer)component;
			if(ev.events() == null) {
				ev.events(layout.events());
			}
		}
		
		if(component instanceof HasWindowContext) {
			HasWindowContext hc =(HasWindowContext)component;
			hc.setWindowContext(layout.getWindowContext());
			hc.path(newPath);
		}

		return layout;
	}

	HasWindowContext attach(HasWindowContext parent,String key,Component component) {
		String newPath = parent.path() + "/" + key;
		this.put(newPath,component);

		// if it's an EventProducer and the component
		// doesn't already have an associated script,
		// give it the parents script
		if(component instanceof EventProducer) {
			// A script is inherited only when the parent is itself an EventProducer.
			if(parent instanceof EventProducer) {
				EventProducer ev = (EventProducer)component;
				if(ev.events() == null) {
					ev.events(((EventProducer)parent).events());
				}
			}
		}
		
		if(component instanceof HasWindowContext) {
			HasWindowContext hc =(HasWindowContext)component;
			hc.setWindowContext(parent.getWindowContext());
			hc.path(newPath);
		}
		return parent;
	}

	@SuppressWarnings("unchecked")
	public <T>T get(String key) {
		// Keys are looked up verbatim either way. An empty key throws at charAt(0).
		if(key.charAt(0) != '/') {
			return (T)super.get(key);
		} else {
			return (T)super.get(key);
		}
	}

	/**
	if a WindowContext is part of a Frame, it must contain a reference to the Frame
	*/
	public WindowContext(Frame frame) {
		// The root component always lives under "/".
		this.put("/",frame);
		frame.setWindowContext(this);
		synchronized(getClass()) {
			instanceCount++;
			myid = instanceCount;
		}
	}

	/**
	if a WindowContext is part of a Dialog, it must contain a reference to the Dialog
	*/
	public WindowContext(Dialog dlg) {
		this.put("/",dlg);
		dlg.setWindowContext(this);
		synchronized(getClass()) {
			instanceCount++;
			myid = instanceCount;
		}
	}

	private final static String SLASH ="/";
	/**
	delete the invisible tree node from a path
	*/
	public static String getInvisiblePath(String path,String string) {
		// Cuts at the last occurrence of string and then trims trailing slashes. Example:
		// ("a/b//x","x") gives "a/b", and ("/x","x") gives "". If string is absent, substring
		// throws.
		String invisiPath = path.substring(0,path.lastIndexOf(string));
		for(int i=invisiPath.length()-1;i>-1;i--) {
			if(invisiPath.charAt(i) == '/') {
				if(i==0) {
					invisiPath = "";
				} else {
					invisiPath = invisiPath.substring(0,i);
				}
			} else{
				break;
			}
		}
		return invisiPath;
	}

	// searches every registered window context
	public static WindowContext findWindowWithProperty(String key,String value) {
		@SuppressWarnings("unchecked")
		Map<String,WindowContext> windows = (Map)Context.get("windowContexts");
		// No contexts registered means no match.
		if(windows == null) {
			return null;
		}

		// Interning both sides lets == compare content. A null value throws here, and a non-String
		// property value throws where it is read below.
		value = value.intern();

		for(WindowContext context : windows.values()) {
			String propVal = context.get(key);
			if(propVal != null) {
				propVal = propVal.intern();
				if(propVal == value) {
					return context;
				}
			}
		}
		return null;
	}

	/**
	automatically wire the source GUI component's event to the target.
	@param srcPath - complete path to source component e.g., root/login
	@param targetPath - complete path to target component e.g., root/userPanel, several paths separated by ':'
	*/
	public WireEvent wireEvent(String srcPath,String targetPath,String eventType,String stateChange) {
		// Example: "root/a:root/b" gives two targets. A path that is not registered leaves a null
		// entry.
		String[] tgtPaths = targetPath.split(":");
		JComponent[] tgtComps = new JComponent[tgtPaths.length];
		for(int i=0;i<tgtPaths.length;i++) {
			tgtComps[i] = this.get(tgtPaths[i]);
		}
		return new WireEvent(this,(JComponent)get(srcPath),tgtComps,eventType,stateChange);
	}

	/**
	@param srcPath - complete path to source component e.g., root/input, several paths separated by ':'
	@param popupMenu - the popup menu to wire to the source components
	*/
	public WireMenu wireMenu(String srcPath,JPopupMenu popupMenu) {
		String[] srcPaths = srcPath.split(":");
		JComponent[] srcComps = new JComponent[srcPaths.length];
		for(int i=0;i<srcPaths.length;i++) {
			srcComps[i] = this.get(srcPaths[i]);
		}
		return new WireMenu(srcComps,popupMenu);
	}

	public WireMenu wireMenu(String srcPath,String tgtMenu) {
		String[] srcPaths = srcPath.split(":");
		JComponent[] srcComps = new JComponent[srcPaths.length];
		for(int i=0;i<srcPaths.length;i++) {
			srcComps[i] = this.get(srcPaths[i]);
		}
		return new WireMenu(srcComps,((Menu)get(tgtMenu)).getPopupMenu());
	}
	public WireMenu wireMenu(String srcPath,String tgtMenu,Condition condition) {
		String[] srcPaths = srcPath.split(":");
		JComponent[] srcComps = new JComponent[srcPaths.length];
		for(int i=0;i<srcPaths.length;i++) {
			srcComps[i] = this.get(srcPaths[i]);
		}
		return new WireMenu(srcComps,((Menu)get(tgtMenu)).getPopupMenu(),condition);
	}
	/**
	@param srcPath - complete path to source component e.g., root/input, several paths separated by ':'
	@param popupMenu - the popup menu to wire to the source components
	*/
	public WireMenu wireMenu(String srcPath,JPopupMenu popupMenu,Condition condition) {
		String[] srcPaths = srcPath.split(":");
		JComponent[] srcComps = new JComponent[srcPaths.length];
		for(int i=0;i<srcPaths.length;i++) {
			srcComps[i] = this.get(srcPaths[i]);
		}
		return new WireMenu(srcComps,popupMenu,condition);
	}

	/**
	retrieve the ID (number) of this instance of this object
	*/
	public long getID() {
		return myid;
	}

	/**
	retrieve the ID (number) of this instance of this object as a String
	@return an ID that is guaranteed to be unique
	*/
	public String getIDAsString() {
		// The decimal form of the number from getID.
		return Long.toString(myid);
	}

}
