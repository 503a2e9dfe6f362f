/*
 * Raw JList holding the widget path, event script name and window context used by dispatch; it
 * registers no selection listener itself.
 */
package com.calnovio.ajl.gui;

import javax.swing.JList;

/**
 * JList with a path and window context. Its settled selections reach the script through an
 * EventDispatcher.
 */
public class ListBox extends JList implements HasWindowContext, EventProducer {

	private String path;
	private String eventScript;
	private WindowContext windowContext;

	public String path() {
		return path;
	}

	public void path(String path) {
		this.path = path;
	}

	public WindowContext getWindowContext() {
		return windowContext;
	}

	public void setWindowContext(WindowContext context) {
		this.windowContext = context;
	}

	public ListBox events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	public <T> T get(String path) {
		// Joins this list's path, a slash and the given path, then looks the result up in the
		// window context, which must already be set.
		return windowContext.get(this.path + "/" + path);
	}
}
