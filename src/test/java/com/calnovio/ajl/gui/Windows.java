/*
 * Shared helpers for the GUI tests that poll for dialogs, run work on the event thread and dispose
 * the windows left open.
 */
package com.calnovio.ajl.gui;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Test helper: closes the windows that a test opened. Swing's hidden shared owner frame is left
 * to Swing, which disposes it with the last window it owns.
 */
public class Windows {

    /**
     * Runs r on the event thread and waits for it, as a user's action would run.
     */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits up to ten seconds for a showing dialog with this title.
     */
    public static JDialog awaitDialog(String title) throws InterruptedException {
        // 500 rounds of 20 ms sleep make up that limit. Only showing JDialogs with an equal title
        // count, and the first one found is returned.
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog " + title);
    }

    public static void closeAll() {
        for (Window w : Window.getWindows()) {
            // Only displayable Swing windows are disposed; ones already disposed and plain AWT
            // windows are passed over.
            if (w instanceof RootPaneContainer && w.isDisplayable()) {
                w.dispose();
            }
        }
    }
}
