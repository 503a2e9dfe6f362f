/*
 * Keeps one splash window in a static field: splash creates and shows it, invokeMain starts an
 * application's main by reflection, and disposeSplash closes it, so disposeSplash needs splash to
 * have run first.
 */
package com.calnovio.ajl.gui;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows a splash image while an application's main starts.
 */
public class Splash {

	private static JWindow window;

	/**
	 * Shows the image in an undecorated window centred on the screen.
	 */
	public static void splash(URL image) {
		window = new JWindow();
		window.getContentPane().add(new JLabel(new ImageIcon(image)));
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	/**
	 * Calls the static main(String[]) of the named class. Any failure surfaces unchecked.
	 */
	public static void invokeMain(String className, String[] args) {
		try {
			// The cast makes the array the single argument instead of spreading its elements as
			// varargs.
			Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (Exception e) {
			throw new RuntimeException("cannot run " + className + ".main", e);
		}
	}

	public static void disposeSplash() {
		window.dispose();
	}
}
