/*
 * Loads splash.gif from this class's package, shows it via Splash, runs Splash.invokeMain with the
 * arguments, then disposes the splash.
 */
package com.calnovio.ajl.gui;

public class Splasher {
	
	public static void main(String[] args) {
		
		Splash.splash(Splasher.class.getResource("splash.gif"));
		
		
		//Create main application
		Splash.invokeMain("MyApplication",args);
		
		Splash.disposeSplash();
	}

}
