package com.calnovio.ajl.gui;

import java.awt.Component;

public class WidgetFactory {
	/**
	 * Registers the component and adds it to the layout's component tree. The layout is returned
	 * for chaining.
	 */
	static Layout attach(Layout layout,String key,Component component) {
		WindowContext context = layout.getWindowContext();
		context.attach(layout,key,component);
		return layout;
	}

	/**
	 * Only registers the path. The caller must place the component in the GUI itself.
	 */
	static Layout navOnly(Layout layout,String key,Component component) {
		WindowContext context = layout.getWindowContext();
		return context.attach(layout,key,component,false);
	}

	/**
	attach a non gui component to the layout (and window context).
	this will make the object available for internal navigation (if needed)
	*/

	static Layout navOnly(Layout layout,String key,Object object) {
		WindowContext context = layout.getWindowContext();
		return context.attach(layout,key,object);
	}

	static HasWindowContext navOnly(HasWindowContext parent,String key,Component component) {
		WindowContext context = parent.getWindowContext();
		return context.attach(parent,key,component);
	}
}
