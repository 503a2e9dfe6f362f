/*
 * A JSplitPane with continuous layout that also serves as a builder node, whose fluent methods
 * create children through factories with itself as parent. Child splits reach addComponent, which
 * fills the first side and then the second. Children are looked up through the shared
 * WindowContext under this split's path, and a map created on first use holds keyed properties.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;

public class Split extends JSplitPane implements SplitCanvas {
	WindowContext windowContext;
	/**
	 * Number of children placed through SplitLayoutManager, which uses it to choose the side and
	 * to reject a third child.
	 */
	int componentCount;
	/**
	 * Orientation kept for SplitLayoutManager; the size-only constructor leaves it 0, the value of
	 * JSplitPane.VERTICAL_SPLIT.
	 */
	int orient;
	/**
	 * Set by path(String) and used as the prefix for every get lookup.
	 */
	private String path;
	private String eventScript;
	/**
	 * Stays null until the first setProperty call.
	 */
	private Map<String,Object> properties;

	/**
	 * The divider starts 100 pixels from the left or top.
	 */
	public Split(String name, int orient) {
		this(name, orient, 100);
	}
	
	/**
	 * Sets only the size; name, orient and divider location are left at their defaults.
	 */
	public Split(int width, int height) {
		setSize(width, height);
	}
	
	public Split(String name, int orient, int loc) {
		super(orient, true);
		setName(name);
		this.orient = orient;
		setDividerLocation(loc);
	}
	
	public Split splitHorizontal(String id){
		return SplitFactory.newHorizontalSplit(this,id);
	}

	public Split splitHorizontal(String id, int x){
		return SplitFactory.newHorizontalSplit(this,id,x);
	}

	public Split splitHorizontal(String id, Object left, Object right, int xLoc) {
		return null;
	}

	public Split splitVertical(String id){
		return SplitFactory.newVerticalSplit(this, id);
	}

	public Split splitVertical(String id, int y){
		return SplitFactory.newVerticalSplit(this, id, y);
	}

	public Split splitVertical(String id, Object left, Object right, int xLoc) {
		return null;
	}	
	
	public Panel panel(String id) {
		return PanelFactory.newPanel(this, id);		
	}
	
	public Split textArea(String id) {
		return (Split)FieldFactory.newTextArea(this, id);
	}
	
	public Split textArea(String id, int width, int height) {
		return (Split)FieldFactory.newTextArea(this, id, new Dimension(width,height));
	}
	
	public Split editor(String id) {
		return (Split)EditorFactory.newEditor(this, id);
	}
	
	public Tabs tabs(String id) {
		return TabFactory.newTabs(this, id);
	}
	
	public Split tree(String id, Object[] data, int width, int height) {
		return (Split)TreeFactory.newTree(this, id, data, width, height);
	}
	
	public Split tree(String id, Object[] data) {
		return (Split)TreeFactory.newTree(this, id, data);
	}
	
	public Split tree(String id) {
		return (Split)TreeFactory.newTree(this, id);
	}
	
	public Split tree(String id, String rootNodeContent) {
		return (Split)TreeFactory.newTree(this, id, rootNodeContent);
	}
	
	public Split fileExplorer(String id, String startPath) {
		return (Split)ExplorerFactory.newFileExplorer(this,id,startPath);
	}
	
	public Split table(String id, String[] colNames, String[][] data, int width, int height) {
		return (Split)TableFactory.newTable(this, id, colNames, data, new Dimension(width,height));
	}
	
	public Split table(String id, String[] colNames, String[][] data) {
		return (Split)TableFactory.newTable(this, id, colNames, data);
	}
	
	public Split table(String id, String[] colNames) {
		return (Split)TableFactory.newTable(this, id, colNames);
	}
	
	public Split table(String id) {
		return (Split)TableFactory.newTable(this, id);
	}
	
	/**
	 * The Object is cast to Component, so any other argument fails with ClassCastException; both
	 * overloads go to SplitLayoutManager.
	 */
	public void addComponent(String id, Object o) {
		SplitLayoutManager.addComponent(this, id, (Component)o);
	}
	
	public WindowContext getWindowContext() {
		return windowContext;
	}

	public String path() {
		return path;
	}

	/**
	 * Stores what WindowContext.getInvisiblePath returns for the given path and this split's name,
	 * not the given path itself.
	 */
	public void path(String path) {
		this.path = WindowContext.getInvisiblePath(path, getName());
	}

	public void setWindowContext(WindowContext context) {
		windowContext = context;
	}

	public void addComponent(String id, Component c) {
		SplitLayoutManager.addComponent(this, id, c);
	}

	/**
	 * Stores the event script and returns this for chaining; events() reads it back.
	 */
	public Split events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}
	
	/**
	 * Appends "/" and the relative path to this split's path. setWindowContext must have been
	 * called first, otherwise the null context throws NullPointerException.
	 */
	public <T> T get(String path) {
		return windowContext.get(this.path+"/"+path);
	}

	/**
	 * Returns null before any property is set; the cast is unchecked, so a wrong T fails only
	 * where the caller uses the value.
	 */
	public <T> T getProperty(String key) {
		if(properties == null) return null;
		return (T)properties.get(key);
	}

	/**
	 * The map is created on the first put; repeating a key replaces its value.
	 */
	public void setProperty(String key, Object val) {
		if(properties == null)
			properties = new HashMap<String,Object>();

		properties.put(key, val);
	}

}
