/*
 * Starts the demo main methods of Dialog and TabLayoutManager and waits for the dialog each opens,
 * found by title. It then checks some of the components each builds, reached through their paths.
 * Dialog.main runs on its own thread, which is expected to end within ten seconds once the dialog
 * is disposed.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;


import javax.swing.JScrollPane;

import org.junit.Test;

/**
 * The demo dialogs' main methods open their dialogs.
 */
public class StartsTest {

    @Test
    public void importCsvDialogOpens() throws Exception {
        Thread main = new Thread(() -> Dialog.main(new String[0]));
        main.start();
        Dialog dlg = (Dialog) Windows.awaitDialog("Import CSV File");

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
        Dialog dlg = (Dialog) Windows.awaitDialog("SQL Help");

        assertEquals("A Tree", ((Tree) dlg.get("helpTree")).getModel().getRoot().toString());
        JScrollPane tree = dlg.get("helpTreeScrollPane");
        assertEquals(350, tree.getHeight());
        assertTrue(dlg.get("No Topic Selected") instanceof Text);
        // The help text pane must begin to the right of the tree pane's right edge.
        assertTrue(((JScrollPane) dlg.get("helpTextScrollPane")).getX() > tree.getX() + tree.getWidth());
        dlg.dispose();
    }
}
