/*
 * Creates named Split panes, places each in its parent with add, then passes it to navOnly. A
 * Split parent takes it as its next side; any other parent is cast to Multilayout and gets it in
 * the centre of its border layout.
 */
package com.calnovio.ajl.gui;

import javax.swing.JSplitPane;

public class SplitFactory extends WidgetFactory {

	
	static Split newVerticalSplit(Layout layout, String id, int y) {
		// Top over bottom.
		Split split = new Split(id, JSplitPane.VERTICAL_SPLIT);
		add(layout, id, split);
		split.setDividerLocation(y);
		navOnly(layout, id, split);
		return split;
	}
	
	static Split newVerticalSplit(Layout layout, String id) {
		Split split = new Split(id, JSplitPane.VERTICAL_SPLIT);
		add(layout, id, split);
		navOnly(layout, id, split);
		return split;
	}
	
	static Split newHorizontalSplit(Layout layout, String id, int x) {
		// Left beside right.
		Split split = new Split(id, JSplitPane.HORIZONTAL_SPLIT);
		split.setDividerLocation(x);
		add(layout, id, split);
		navOnly(layout, id, split);
		return split;
	}
	
	static  Split newHorizontalSplit(Layout layout, String id) {
		Split split = new Split(id, JSplitPane.HORIZONTAL_SPLIT);
		add(layout, id, split);
		navOnly(layout, id, split);
		return split;
	}
		
	/**
	 * Orientation comes from orient, so this can also build a horizontal split; loc reaches the
	 * Split constructor as the divider location.
	 */
	static Split newVerticalSplit(Layout layout, String id, int orient, int loc) {
		Split split = new Split(id, orient, loc);
		add(layout, id, split);
		navOnly(layout, id, split);
		return split;
	}
	
	static void add(Layout layout, String id, Split split) {
		// A parent that is neither a Split nor a Multilayout fails the cast with
		// ClassCastException.
		if(layout instanceof Split) {
			((Split)layout).addComponent(id, split);
		} else {
			((Multilayout)layout).getBorderLayout().center(split);
		}
	}
	
}
