/*
 * Places a child in a Split: the first goes left or top and the second right or bottom, chosen by
 * the split's orient field.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SplitLayoutManager {
	
	static void addComponent(Split split, String id, Component o) { 
		// Counted before the limit check, so a rejected third add leaves the count at 3 and every
		// later add fails as well.
		split.componentCount++;
		int count = split.componentCount;
		int orient = split.orient;
		if(count > 2) throw new RuntimeException("Splits can only contain 2 components directly");
		if(count == 1)
			if(orient == JSplitPane.HORIZONTAL_SPLIT) 
				split.setLeftComponent(o);
			else
				split.setTopComponent(o);
		else
			if(orient == JSplitPane.HORIZONTAL_SPLIT) 
				split.setRightComponent(o);
			else
				split.setBottomComponent(o);
	}

}
