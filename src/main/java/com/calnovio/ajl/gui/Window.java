package com.calnovio.ajl.gui;

/**
used for interfaces that are top level GUI components, like dialogs, internal frames, and top level frames
*/
public interface Window {
	/**
	 * Shows the window. invisible hides it.
	 */
	Window visible();

	Window invisible();
}
