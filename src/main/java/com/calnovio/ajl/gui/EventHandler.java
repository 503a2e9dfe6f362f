/*
 * Runs a script handle only when it is non-null, with either a caller name or an argument map.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.ScriptHelper;

public class EventHandler {

	public static void handle(String who, String what) {
		if (what != null) ScriptHelper.script(what, who);
	}

    public static void handle(String what, HashObject args) {
        if (what != null) ScriptHelper.script(what, args);
    }
       
}
