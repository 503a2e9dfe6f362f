/*
 * JProgressBar subclass adding nothing; the two-argument constructor sets minimum and maximum.
 */
package com.calnovio.ajl.gui;

import javax.swing.JProgressBar;

/**
 * Progress bar made by ProgressFactory.
 */
public class ProgressBar extends JProgressBar {

	public ProgressBar() {
		super();
	}

	public ProgressBar(int min, int max) {
		super(min, max);
	}
}
