/*
 * Swing button holding its widget path, event script name and window context; actionPerformed
 * sends each click to EventDispatcher with the button as source, but only once the button is
 * registered as its own listener, which ButtonFactory does.
 */
package com.calnovio.ajl.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that listens to its own actions and forwards them to EventDispatcher.
 */
public class Button extends JButton implements ActionListener, HasWindowContext, EventProducer {

	private String path;
	private String eventScript;
	private WindowContext windowContext;

	public Button(String caption) {
		super(caption);
	}

	public Button(Icon icon) {
		super(icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EventDispatcher.dispatch(this, e);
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

	public Button events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	public <T> T get(String path) {
		// Relative lookup: with path "/form/greet", get("x") asks the window context for
		// "/form/greet/x", so path and context must be set first.
		return windowContext.get(this.path + "/" + path);
	}
}
