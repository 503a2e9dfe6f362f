/*
 * Gives access to both the border and tab layout managers of a container that offers both.
 */
package com.calnovio.ajl.gui;

public interface Multilayout {
	BorderLayoutManager getBorderLayout();
	TabLayoutManager getTabLayout();	
}
