/*
 * Declares horizontal and vertical split operations keyed by id, with an optional divider position
 * or two side objects, each returning a Split.
 */
package com.calnovio.ajl.gui;

public interface SplitCanvas extends Layout {
	public Split splitHorizontal(String id);
	public Split splitHorizontal(String id, int x);
	public Split splitHorizontal(String id, Object left, Object right, int xLoc);
	public Split splitVertical(String id);
	public Split splitVertical(String id, int y);
	public Split splitVertical(String id, Object top, Object bottom, int yLoc);

	
}
