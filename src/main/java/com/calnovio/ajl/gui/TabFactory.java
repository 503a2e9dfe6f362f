/*
 * Creates named Tabs containers, each given an empty border from the Insets stored in Context
 * under tabInsets when that key is set. The SplitCanvas and sized variants attach the tabs to the
 * parent. The Canvas variants put them in the centre of the parent's border layout and pass them
 * to navOnly, and one of these creates an EventDispatcher on request.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.Context;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class TabFactory extends WidgetFactory {
	static Tabs newTabs(SplitCanvas parent, String id) {
		Tabs t = new Tabs();

		t.setName(id.intern());
		
		// The value is cast to Insets, so a value of any other type fails with ClassCastException;
		// every variant repeats this check.
		if(Context.get("tabInsets") != null) {
			System.out.println("setting custom tab insets");
			t.setBorder(new EmptyBorder((Insets)Context.get("tabInsets")));
		}

		attach(parent,id,t);
		return t;
	}
	
	static Tabs newTabs(Canvas parent, String id) {
		Tabs t = new Tabs();

		t.setName(id.intern());
		
		if(Context.get("tabInsets") != null) {
			System.out.println("setting custom tab insets");
			t.setBorder(new EmptyBorder((Insets)Context.get("tabInsets")));
		}

		parent.getBorderLayout().center(t);
		navOnly(parent, id, t);
		return t;
	}
	
	static Tabs newTabs(Canvas parent, String id, boolean wantEvents) {
		Tabs t = new Tabs();

		t.setName(id.intern());
		
		if(Context.get("tabInsets") != null) {
			System.out.println("setting custom tab insets");
			t.setBorder(new EmptyBorder((Insets)Context.get("tabInsets")));
		}

		parent.getBorderLayout().center(t);
		navOnly(parent, id, t);
		if(wantEvents)
			new EventDispatcher(t);
		return t;
	}
	
	static Tabs newTabs(Canvas parent, String id, int width, int height) {
		Tabs t = new Tabs();

		t.setName(id.intern());
		
		if(Context.get("tabInsets") != null) {
			System.out.println("setting custom tab insets");
			t.setBorder(new EmptyBorder((Insets)Context.get("tabInsets")));
		}
		
		// The preferred size is set before attaching, so the parent sees it from the start.
		t.setPreferredSize(new Dimension(width,height));
		attach(parent, id, t);
		return t;
	}

}
