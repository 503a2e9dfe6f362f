/*
 * Detects the operating system once, in a static initializer, and exposes flags and look-and-feel
 * values that other GUI classes read. Windows also gets a specific menu font. Mac also gets
 * release checks based on os.version. The tabbed-pane inset tweak is registered with UIManager on
 * every platform.
 */
package com.calnovio.ajl.gui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class LF {

	final static Insets menuInsets = new Insets(4, 3, 4, 3);
	final static Insets tbButtonInsets = new Insets(3, 3, 3, 3);
	final static Insets tbBigButtonInsets = new Insets(5, 5, 5, 5);
	final static Insets tbMediumButtonInsets = new Insets(5, 5, 6, 5);

	static Font menuFont;

	public static boolean isWin;
	public static boolean isLin;
	public static boolean isMac;
	public static boolean isTiger;
	public static boolean isLeopard;

	private static Logger log = Logger.getLogger(LF.class);

	static {
		String os = System.getProperty("os.name");
		// Runs before the OS check, so every platform gets these tab insets.
		UIManager.put("TabbedPane.tabInsets", new Insets(2, 2, 0, 2));
		log.debug("os.name:"+os);
		// Names are upper-cased before matching, so "Windows 10" and "windows" both set isWin.
		// Windows is tested first, then Linux, then a "MAC" prefix.
		if (os.toUpperCase().indexOf("WINDOWS") != -1) {
			log.debug("windows OS detected applying L&F tweaks...");
			// menuFont stays null on other platforms; Menu applies it only when isWin is true.
			menuFont = new Font("Microsoft Sans Serif", Font.PLAIN, 12);
			isWin = true;
		} else if (os.toUpperCase().indexOf("LINUX") != -1) {
			log.debug("linux OS detected applying L&F tweaks...");
			isLin = true;
		} else if (os.toUpperCase().startsWith("MAC")) {
			isMac = true;
			// Prefix match on the version, so "10.4.11" sets isTiger and "10.5.8" sets isLeopard;
			// both stay false on any other Mac release.
			isTiger = (System.getProperty("os.version").startsWith("10.4"));
			log.debug("isTiger:" + isTiger);

			isLeopard = (System.getProperty("os.version").startsWith("10.5"));
			log.debug("isLeopard:" + isLeopard);

			log.debug("mac OS detected applying L&F tweaks...");
		} else {
			log.debug("unknown for tweaks " + System.getProperty("os.name"));
		}
	}
}
