package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JScrollPane;

import org.junit.Test;

/**
 * The demo dialogs' main methods open their dialogs.
 */
public class StartsTest {

    private static Dialog awaitDialog(String title) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void importCsvDialogOpens() throws Exception {
        Thread main = new Thread(() -> Dialog.main(new String[0]));
        main.start();
        Dialog dlg = awaitDialog("Import CSV File");

        assertTrue(dlg.get("tabs/Source") instanceof Panel);
        assertTrue(dlg.get("tabs/Source/gbFilename") instanceof Text);
        assertTrue(dlg.get("tabs/Source/fileName") instanceof Field);
        assertNotNull(((Button) dlg.get("tabs/Source/openFile")).getIcon());
        assertEquals(110, ((Button) dlg.get("tabs/Source/Import")).getWidth());
        assertTrue(dlg.get("tabs/Source/escapedBy") instanceof Field);
        dlg.dispose();
        main.join(10000);
        assertFalse(main.isAlive());
    }

    @Test
    public void sqlHelpDialogOpens() throws Exception {
        TabLayoutManager.main(new String[0]);
        Dialog dlg = awaitDialog("SQL Help");

        assertEquals("A Tree", ((Tree) dlg.get("helpTree")).getModel().getRoot().toString());
        JScrollPane tree = dlg.get("helpTreeScrollPane");
        assertEquals(350, tree.getHeight());
        assertTrue(dlg.get("No Topic Selected") instanceof Text);
        assertTrue(((JScrollPane) dlg.get("helpTextScrollPane")).getX() > tree.getX() + tree.getWidth());
        dlg.dispose();
    }
}
