/*
 * Slider holding the widget path, event script name and window context that dispatch code reads;
 * it registers no change listener itself, so its values reach EventDispatcher only through wiring
 * its factory adds.
 */
package com.calnovio.ajl.gui;

import javax.swing.JSlider;

/**
 * JSlider with a path and window context. Its changes reach the script through an EventDispatcher
 * once the drag stops.
 */
public class Slider extends JSlider implements HasWindowContext, EventProducer {

	private String path;
	private String eventScript;
	private WindowContext windowContext;

	public Slider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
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

	public Slider events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	public <T> T get(String path) {
		// Joins this slider's path, a slash and the given path, then looks the result up in the
		// window context, which must already be set.
		return windowContext.get(this.path + "/" + path);
	}
}
