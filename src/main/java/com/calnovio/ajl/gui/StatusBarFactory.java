/*
 * Builds a status bar and its children. newStatusBar lays the bar out left to right with
 * BoxLayout, adds a text label first and a glue filler second, and docks the bar at the south of
 * the canvas's border layout. The button and label builders add each child through StatusBar.add
 * and return the result of navOnly for it.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

public class StatusBarFactory extends WidgetFactory {
	static Insets margins = new Insets(0,0,0,0);
	
	static StatusBar newStatusBar(Canvas layout, String id, String text) {
		StatusBar bar = new StatusBar(id.intern());
		navOnly(layout, id, bar);
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));		
		bar.setBorder(new EmptyBorder(4,2,6,2));
		Text t = new Text(text);
		t.setBorder(new EmptyBorder(0,3,0,0));
		// The label's preferred height is fixed at 19 pixels, and its wide preferred width counts
		// toward the non-filler width the glue subtracts.
		t.setPreferredSize(new Dimension(1000,19));
		bar.add(t);
		bar.horizontalGlue();
		
		layout.getBorderLayout().south(bar);
		// The label is registered under its own text as id.
		navOnly(bar, text, t);	
		return bar;
	}
	
	public static HasWindowContext newButton(StatusBar statusBar, String id, String imgPath) {
		return newButton(statusBar, id, imgPath, null);
	}

	/**
	 * A null script leaves the button to the status bar's.
	 */
	public static HasWindowContext newButton(StatusBar statusBar, String id, String caption, String script) {
		Button sbb = new Button(caption);	
		// Each button is passed as its own action listener.
		sbb.addActionListener(sbb);
		// The id, not the caption, becomes the tooltip.
		sbb.setToolTipText(id);
		sbb.setName(id.intern());
		sbb.events(script);
		statusBar.add(sbb);
		// StatusBar.add has already passed this named button to navOnly; this second call supplies
		// the return value.
		return navOnly(statusBar, id, sbb);
	}

	/**
	 * The caption serves as id, name and tooltip; the width is fixed, and the height is kept from
	 * the button's preferred size.
	 */
	public static HasWindowContext newButton(StatusBar statusBar, String caption, int width) {
		Button sbb = new Button(caption);	
		sbb.addActionListener(sbb);
		sbb.setToolTipText(caption);
		sbb.setName(caption.intern());
		sbb.setPreferredSize(new Dimension(width, sbb.getPreferredSize().height));
		statusBar.add(sbb);
		return navOnly(statusBar, caption, sbb);
	}
	
	public static HasWindowContext newButton(StatusBar statusBar, String caption, Dimension size) {
		Button sbb = new Button(caption);	
		sbb.addActionListener(sbb);
		sbb.setToolTipText(caption);
		sbb.setName(caption.intern());
		sbb.setPreferredSize(size);
		statusBar.add(sbb);
		return navOnly(statusBar, caption, sbb);
	}

	public static HasWindowContext newLabel(StatusBar statusBar, String id, String text) {
		Text label = new Text(text);
		label.setName(id.intern());	
		statusBar.add(label);
		return navOnly(statusBar, id, label);
	}

	/**
	 * The caption serves as both name and id, so two labels with equal text share one id.
	 */
	public static HasWindowContext newLabel(StatusBar statusBar, String caption) {
		Text label = new Text(caption);
		label.setName(caption.intern());		
		statusBar.add(label);
		return navOnly(statusBar, caption, label);
	}
	
}
