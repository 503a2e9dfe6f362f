/*
 * A text field that passes each constructor straight to JTextField and adds no behavior of its
 * own.
 */
package com.calnovio.ajl.gui;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class Field extends JTextField {

	public Field() {
		super();
	}

	public Field(String text) {
		super(text);
	}

	public Field(int columns) {
		super(columns);
	}

	public Field(String text, int columns) {
		super(text, columns);
	}

	public Field(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

}
