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
	 * The default model's value 0 is moved into min..max before the bounds are set, so the shown
	 * value stays valid and the arrows can step from it.
	 */
	static Layout newSpinner(Layout layout, String id, int min, int max, int width) {
		Spinner s = new Spinner();
		s.setName(id.intern());
		((SpinnerNumberModel)s.getModel()).setValue(new Integer(Math.min(Math.max(0, min), max)));
		((SpinnerNumberModel)s.getModel()).setMinimum(new Integer(min));
		((SpinnerNumberModel)s.getModel()).setMaximum(new Integer(max));
		
		Dimension d = s.getPreferredSize();
		d.width = width;
		s.setPreferredSize(d);
		return attach(layout, id, s);
	}
	
	/**
	 * Lower bound only; the model has no maximum. The default 0 is first raised to a higher min.
	 */
	static Layout newSpinner(Layout layout, String id, int min, int width) {
		Spinner s = new Spinner();
		s.setName(id.intern());
		((SpinnerNumberModel)s.getModel()).setValue(new Integer(Math.max(0, min)));
		((SpinnerNumberModel)s.getModel()).setMinimum(new Integer(min));	
		Dimension d = s.getPreferredSize();
		d.width = width;
		s.setPreferredSize(d);
		return attach(layout, id, s);
	}

}
