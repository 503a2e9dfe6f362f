/*
 * Builds toolbars and status bars on real Frames and checks their child order, the width the glue
 * takes, copying text to the clipboard, and which children can be removed. After showing a frame,
 * each test runs an empty task through Windows.onEdt and relies on it to let pending events finish
 * before sizes are read. @After closes every window, so frames do not build up between tests.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;

import javax.swing.JSeparator;

import org.junit.After;
import org.junit.Test;

/**
 * Toolbars and status bars: buttons, texts, separators and the glue that takes the free width.
 */
public class BarsTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void toolbarHoldsButtonsTextsAndGlue() throws Exception {
        Frame frame = new Frame("bars", "Bars", 600, 200);
        // The children come in order: open at 0, save at 1 (disabled by false), then the separator
        // at 2. frame.get reaches them by "tb/" plus their name.
        Toolbar bar = frame.toolbar("tb").button("open", "images/folder.gif").button("save", "images/folder.gif", false)
            .separator().text("plain").text("label", "Label").horizontalGlue().copyableText("id", "ID-42");
        frame.visible();
        Windows.onEdt(() -> { });

        assertFalse(((ToolbarButton) frame.get("tb/save")).isEnabled());
        assertTrue(bar.getComponentAtIndex(2) instanceof JSeparator);
        assertEquals("Label", ((Text) frame.get("tb/label")).getText());
        // Adds up the preferred widths of every child except the glue. The glue must take the rest
        // less 5: a 600-wide bar using 300 gives a glue width of 295.
        int used = 0;
        for (Component c : bar.getComponents()) {
            used += c instanceof SpecialGlue ? 0 : c.getPreferredSize().width;
        }
        assertEquals(bar.getWidth() - used - 5, bar.getGlueSize().width);

        Field id = frame.get("tb/id");
        // A single left click on the copyable text puts it on the system clipboard, so the test
        // needs a display with a clipboard.
        Windows.onEdt(() -> id.dispatchEvent(new MouseEvent(id, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        assertEquals("ID-42", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void statusBarKeepsItsFirstTwoChildren() throws Exception {
        Frame frame = new Frame("status", "Status", 600, 200);
        StatusBar bar = frame.statusBar("sb", "Ready").text("Saved").button("go", "Go").horizontalGlue();
        frame.visible();
        Windows.onEdt(() -> { });

        assertEquals("Ready", ((Text) frame.get("sb/Ready")).getText());
        // Five children: the "Ready" text at 0, a glue at 1 that the bar adds itself, then Saved,
        // go and the trailing glue.
        assertEquals(5, bar.getComponentCount());
        Component text = bar.getComponent(0);
        Component glue = bar.getComponent(1);
        // Removing the first two children has no effect and only Saved goes: the count drops to 4,
        // "Ready" stays at 0, and frame.get no longer finds Saved.
        bar.remove(text);
        bar.remove(glue);
        bar.remove((Component) frame.get("sb/Saved"));
        assertEquals(4, bar.getComponentCount());
        assertSame(text, bar.getComponent(0));
        assertNull(frame.get("sb/Saved"));
    }
}
