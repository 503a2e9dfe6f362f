package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.SpinnerNumberModel;

public class SpinnerFactory extends WidgetFactory {
	
	/**
	 * Minimum 0, no maximum. Only the width is overridden and the default height is kept.
	 */
	static Layout newSpinner(Layout layout, String id, int width) {
		Spinner s = new Spinner();
		s.setName(id.intern());
		((SpinnerNumberModel)s.getModel()).setMinimum(new Integer(0));		
		Dimension d = s.getPreferredSize();
		d.width = width;
		s.setPreferredSize(d);
		return attach(layout, id, s);
	}
	
	/**
	 * The value stays at the default model's 0; setting the bounds does not move it into min..max.
	 */
	static Layout newSpinner(Layout layout, String id, int min, int max, int width) {
		Spinner s = new Spinner();
		s.setName(id.intern());
		((SpinnerNumberModel)s.getModel()).setMinimum(new Integer(min));
		((SpinnerNumberModel)s.getModel()).setMaximum(new Integer(max));
		
		Dimension d = s.getPreferredSize();
		d.width = width;
		s.setPreferredSize(d);
		return attach(layout, id, s);
	}
	
	/**
	 * Lower bound only; the model has no maximum.
	 */
	static Layout newSpinner(Layout layout, String id, int min, int width) {
		Spinner s = new Spinner();
		s.setName(id.intern());
		((SpinnerNumberModel)s.getModel()).setMinimum(new Integer(min));	
		Dimension d = s.getPreferredSize();
		d.width = width;
		s.setPreferredSize(d);
		return attach(layout, id, s);
	}

}
