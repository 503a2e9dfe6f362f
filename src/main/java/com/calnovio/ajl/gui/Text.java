/*
 * Extends a label with a lazily created string-keyed property map and a font-style setter; Tabs
 * uses it as the close control, storing a tabIndex property on it.
 */
package com.calnovio.ajl.gui;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;

public class Text extends JLabel {
 
	Map<String, Object> properties;
	
	public Text() {
		super();
	}

	public Text(String text) {
		super(text);
	}

	public Text(Icon image) {
		super(image);
	}

	public Text(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public Text(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	public Text(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}
	
	/**
	 * deriveFont(int) keeps the family and size and replaces only the style, e.g. Font.BOLD.
	 */
	public void style(int style) {
		Font f = getFont();
		setFont(f.deriveFont(style));
	}

	public <T> T getProperty(String key) {
		
		// Unchecked cast chosen by the caller; returns null when nothing has been set.
		return (T) (properties == null ? null : properties.get(key));
	}

	public void setProperty(String key, Object value) {
		
		// The map is created on the first write only.
		if (properties == null) {
			properties = new HashMap<String, Object>();
		}
		
		properties.put(key, value);
	}

}
