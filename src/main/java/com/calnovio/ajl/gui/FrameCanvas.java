/*
 * Canvas operations plus the simple dialogs and maximize that Frame implements.
 */
package com.calnovio.ajl.gui;

public interface FrameCanvas extends Canvas {
	
    public String popupQuestion(String question);
    public void popupMessage(String msg);
    public boolean popupConfirm(String msg);
    public void maximize();
}
