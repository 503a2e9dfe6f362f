/*
 * Contract for any manager that accepts components registered under a name.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;

public interface LayoutMgr {
	 void addComponent(String name, Component component);
}
