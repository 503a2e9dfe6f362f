/*
 * A Box filler that can stretch horizontally up to Short.MAX_VALUE. Its preferred size is asked of
 * its owning status bar or toolbar each time, so the owner decides its share of spare width.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.Box;

public class SpecialGlue extends Box.Filler {
	Toolbar bar;
	StatusBar panel;
	
	public SpecialGlue(Dimension min, Dimension pref, Dimension max) {
		super(min, pref, max);
	}
	
	public SpecialGlue(Toolbar bar) {
		this(new Dimension(0,0), new Dimension(0,0), new Dimension(Short.MAX_VALUE,0));
		this.bar = bar;
	}
	
	public SpecialGlue(StatusBar p) {
		this(new Dimension(0,0), new Dimension(0,0), new Dimension(Short.MAX_VALUE,0));
		panel = p;
	}
	
	public Dimension getPreferredSize() {
		// The status bar is checked first; when it is null, the toolbar supplies the size.
		return (panel == null) ? bar.getGlueSize() : panel.getGlueSize();
	}
}
