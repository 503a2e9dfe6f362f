/*
 * Exercises the menu builders on Frame. An ampersand in a label is dropped from the text, and the
 * letter after it becomes the mnemonic. Items and separators are appended in call order, and
 * components are found by slash-separated paths built from menu text. A second test wires a menu
 * to a field through the window context. It checks that a popup-trigger release on the field shows
 * a popup holding copies of the menu's items, and that clicking a copy still reaches the recorded
 * script.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.Scripts;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

public class MenusTest {

    @After
    public void closeWindows() {
        // Clears any popup left open by the wiring test before the windows are disposed, so the
        // next test starts with an empty selection path.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        Windows.closeAll();
    }

    @Test
    public void menusParseAcceleratorsAndHoldItems() {
        Frame frame = new Frame("menus", "Menus");
        Menu file = frame.menu("&File");
        // The label "separator" among item labels becomes a JSeparator, not an item. The menu's
        // children are Open, separator, Save, Close, separator, Quit, which is why indexes 1 and 4
        // are checked as separators below.
        file.item("&Open").separator().checkItem("Sa&ve", true).item("Close", "separator", "Quit");
        Menu recent = file.submenu("Recent");
        recent.item("one");
        PopupMenu edit = frame.popupMenu("Edit").item("C&opy").checkItem("Wrap");

        assertEquals("File", file.getText());
        assertEquals(KeyEvent.VK_F, file.getMnemonic());
        JMenuItem open = frame.get("File/Open");
        assertEquals("Open", open.getText());
        assertEquals(KeyEvent.VK_O, open.getMnemonic());
        JCheckBoxMenuItem save = frame.get("File/Save");
        assertTrue(save.isSelected());
        assertEquals(KeyEvent.VK_V, save.getMnemonic());
        assertTrue(file.getMenuComponent(1) instanceof JSeparator);
        assertTrue(file.getMenuComponent(4) instanceof JSeparator);
        assertEquals("one", ((JMenuItem) frame.get("File/Recent/one")).getText());
        assertEquals(KeyEvent.VK_O, ((JMenuItem) frame.get("Edit/Copy")).getMnemonic());
        assertNotNull(edit.get("Wrap"));
    }

    @Test
    public void wiredMenuShowsACopyOnThePopupTrigger() throws Exception {
        List<HashObject> calls = Scripts.record("menuEvents");
        Frame frame = new Frame("wired", "Wired").events("menuEvents");
        frame.menu("Edit").item("Copy").item("Paste").add(new JMenuItem("About"));
        frame.tabLayout();
        frame.field("name", 100);
        frame.visible();
        Field name = frame.get("name");
        // Ties the field at /name to the Edit menu, so a popup trigger on the field shows that
        // menu's items.
        frame.getWindowContext().wireMenu("/name", "/Edit");

        name.requestFocus();
        long end = System.currentTimeMillis() + 10000;
        while (!name.hasFocus() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The true argument marks the release as a popup trigger. invokeAndWait dispatches it on
        // the event thread and returns only after the dispatch, so the popup is up before the
        // selection path is read.
        javax.swing.SwingUtilities.invokeAndWait(() -> name.dispatchEvent(
            new MouseEvent(name, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
        assertEquals(1, shown.length);
        JPopupMenu copy = (JPopupMenu) shown[0];
        // The three children are Copy, Paste and the plain About item added directly. Clicking
        // index 1 sends Paste through the frame's events script.
        assertEquals(3, copy.getComponentCount());
        ((JMenuItem) copy.getComponent(1)).doClick();
        assertEquals("Paste", calls.get(calls.size() - 1).get("source"));
    }
}
