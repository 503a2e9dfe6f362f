/*
 * Builds a Slider from orientation, min, max and 0, named by id and snapping to ticks. It keeps
 * its preferred height at the given width and is attached to the layout.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.UIManager;

public class SliderFactory extends WidgetFactory {

	public static Layout newSlider(Layout layout, String id, int orientation, int min, int max, int width) {
		if (LF.isLin)
			UIManager.put("Slider.paintValue", Boolean.FALSE);
		
		Slider s =  new Slider(orientation,min,max,0);
		
		s.setName(id.intern());
		s.setSnapToTicks(true);
		
		Dimension d = s.getPreferredSize();
		d.width = width;
		new EventDispatcher(s);
		s.setPaintTrack(true);
		s.setPreferredSize(d);
		// Reinstalls the UI delegate so that the Slider.paintValue default set above takes effect.
		s.updateUI();

		return attach(layout, id, s);
	}
}
