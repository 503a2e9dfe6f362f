/*
 * A JSpinner whose reads first commit any text typed in the editor, so callers get the user's
 * entry.
 */
package com.calnovio.ajl.gui;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class Spinner extends JSpinner {
	
	/**
	 * Retrieves user input before returning 
	 */
	public Object getValue() {
		try {
			commitEdit();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
		return super.getValue();
	}

	public Spinner(SpinnerModel model) {
		
		super(model);
		
	}
	
	public Spinner() {
		super(new SpinnerNumberModel());
	}
	
	/**
	 * Reports whether the editor text parses; a valid entry is committed to the model as a side
	 * effect.
	 */
	public boolean isValidValue() {
		try {
			commitEdit();
			return true;
		} catch (ParseException pe) {
			return false;
		}
	}
}
