/*
 * Widgets store and expose the script handle run for their events.
 */
package com.calnovio.ajl.gui;

public interface EventProducer {

	EventProducer events(String eventHandle);
	String events();	
}
