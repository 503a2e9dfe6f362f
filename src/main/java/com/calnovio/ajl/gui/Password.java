/*
 * A JPasswordField in which each constructor forwards its arguments unchanged to the matching
 * superclass constructor and adds no behavior.
 */
package com.calnovio.ajl.gui;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class Password extends JPasswordField {
	
	public Password() {
		super();
	}

	public Password(String text) {
		super(text);
	}

	public Password(int columns) {
		super(columns);
	}

	public Password(String text, int columns) {
		super(text, columns);
	}

	public Password(Document doc, String text, int columns) {
		super(doc, text, columns);
	}
}
