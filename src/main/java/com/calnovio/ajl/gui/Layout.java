/*
 * A layout provides a window context, produces events and accepts components added under a name.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;

public interface Layout extends HasWindowContext,EventProducer {
	void addComponent(String name, Component component);	
}
