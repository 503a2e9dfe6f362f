/*
 * Builds label-like Text widgets (group boxes, rules, captions and images) and hands each to the
 * inherited attach or navOnly helpers under a name. Each returns the layout so calls can be
 * chained. Captions and names are interned before use.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class LabelFactory extends WidgetFactory {
	static Layout newGroupBox(Layout layout, String caption, Dimension size) {
		// A single-space text leaves the box with visible content; the titled etched border
		// carries the caption.
		Text gb = new Text(" ");
		// For example, caption "Options" becomes the name "gbOptions", the same key passed to
		// attach below.
		gb.setName(("gb" + caption).intern());
		Border etch = BorderFactory.createEtchedBorder();
		gb.setBorder(BorderFactory.createTitledBorder(etch, caption));
		gb.setPreferredSize(size);
		return attach(layout, "gb" + caption, gb);
	}

	static Layout newLine(Layout layout, int width) {
		Text gb = new Text("");
		gb.setName("line");
		gb.setBorder(BorderFactory.createEtchedBorder());
		// Height 2 with an etched border draws a thin horizontal rule of the given width.
		Dimension d = new Dimension(width,2);
		gb.setPreferredSize(d);
		return attach(layout, "line", gb);
	}

	

	static Layout newLabel(Layout layout, String t) {
		Text label = new Text(t.intern(), SwingConstants.LEADING);
		return attach(layout, t, label);
	}

	static Layout newLabel(Layout layout, String t, int width) {
		Text label = new Text(t.intern(), SwingConstants.LEADING);
		// Keeps the height the text needs and overrides only the width. Setting preferred, minimum
		// and maximum to the same size pins the width under any layout that honours them.
		Dimension d = label.getPreferredSize();
		d.width = width;
		label.setPreferredSize(d);
		label.setMinimumSize(d);
		label.setMaximumSize(d);
		return attach(layout, t, label);
	}
	static Layout newLabel(Layout layout, String t, int width, int align) {
		// align is a SwingConstants horizontal alignment such as LEADING or CENTER.
		Text label = new Text(t.intern(), align);
		Dimension d = label.getPreferredSize();
		d.width = width;
		label.setPreferredSize(d);
		label.setMinimumSize(d);
		label.setMaximumSize(d);
		return attach(layout, t, label);
	}


	static Layout newImage(Layout layout, String name, String path) {
		Text fancyText = new Text("", new ImageIcon(path), SwingConstants.CENTER);
		fancyText.setName(name.intern());
		return attach(layout, name, fancyText);
	}
	
	/**
	 * The layout must also implement Multilayout, or this cast fails. The image goes into the
	 * border-layout region named by constraint, and navOnly then records it by name without
	 * attaching it a second time.
	 */
	static Layout newImage(Layout layout, String name, String path,String constraint) {
		Text fancyText = new Text("", new ImageIcon(path), SwingConstants.CENTER);
		((Multilayout) layout).getBorderLayout().addComponent(fancyText,constraint);
		fancyText.setName(name.intern());
		return navOnly(layout, name, fancyText);
	}
}
