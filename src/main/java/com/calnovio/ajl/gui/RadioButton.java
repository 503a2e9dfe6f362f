/*
 * Radio button holding the widget path, event script name and window context that dispatch code
 * reads; it registers no listener itself, so its events reach EventDispatcher only through wiring
 * its factory adds.
 */
package com.calnovio.ajl.gui;

import javax.swing.JRadioButton;

/**
 * JRadioButton with a path and window context. Its events reach the script through an EventDispatcher
 * when the factory asks for one.
 */
public class RadioButton extends JRadioButton implements HasWindowContext, EventProducer {

	private String path;
	private String eventScript;
	private WindowContext windowContext;

	public RadioButton(String caption) {
		super(caption);
	}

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

	public RadioButton events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	public <T> T get(String path) {
		// Joins this button's path, a slash and the given path, then looks it up in the window
		// context, which must already be set.
		return windowContext.get(this.path + "/" + path);
	}
}
