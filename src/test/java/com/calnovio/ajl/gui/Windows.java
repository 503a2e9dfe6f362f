package com.calnovio.ajl.gui;

import java.awt.Window;

import javax.swing.RootPaneContainer;

/**
 * Test helper: closes the windows that a test opened. Swing's hidden shared owner frame is left
 * to Swing, which disposes it with the last window it owns.
 */
public class Windows {

    public static void closeAll() {
        for (Window w : Window.getWindows()) {
            if (w instanceof RootPaneContainer && w.isDisplayable()) {
                w.dispose();
            }
        }
    }
}
