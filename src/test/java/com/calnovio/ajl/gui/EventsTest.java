/*
 * Builds frames and dialogs whose events() names a script recorded with Scripts.record, fires
 * clicks, selections, key presses and a window close, and checks the arguments of the last
 * recorded call. Widgets use their layout's script unless they are given their own, and the
 * record's "source" holds the widget's id or menu label. Each check reads the record right after
 * the action with no waiting, so these events reach the script on the test thread. @After closes
 * every window.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.Scripts;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Test;

/**
 * Clicks and changes on the widgets that the factories build reach the events() script inherited
 * from their layout.
 */
public class EventsTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    /**
     * Gives the newest recorded call; it throws if nothing was recorded.
     */
    private static HashObject last(List<HashObject> calls) {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void buttonsAndMenuItemsReachTheScript() {
        List<HashObject> calls = Scripts.record("clickEvents");
        Frame frame = new Frame("clicks", "Clicks").events("clickEvents");
        // Toolbar and status-bar buttons below use the frame's script too, and are reached by
        // paths such as "tb/save".
        frame.button("ok", "OK").imageButton("open", "images/folder.gif");
        frame.toolbar("tb").button("save", "images/folder.gif");
        frame.statusBar("sb", "Ready").button("go", "Go");
        frame.menu("File").item("Open");
        frame.popupMenu("Edit").item("Copy");

        ((Button) frame.get("ok")).doClick();
        // For a button, the source is its id ("ok"), not its label "OK".
        assertEquals("ok", last(calls).get("source"));
        // The call also carries the frame's window context.
        assertSame(frame.getWindowContext(), last(calls).getObject("windowContext"));
        ((Button) frame.get("open")).doClick();
        assertEquals("open", last(calls).get("source"));
        ((ToolbarButton) frame.get("tb/save")).doClick();
        assertEquals("save", last(calls).get("source"));
        ((Button) frame.get("sb/go")).doClick();
        assertEquals("go", last(calls).get("source"));
        ((JMenuItem) frame.get("File/Open")).doClick();
        // A menu item reports its label as the source.
        assertEquals("Open", last(calls).get("source"));
        ((JMenuItem) frame.get("Edit/Copy")).doClick();
        assertEquals("Copy", last(calls).get("source"));
        // A popup-menu item also passes its menu.
        assertSame(frame.get("Edit"), last(calls).getObject("menu"));
        // Six actions gave exactly six calls, so no widget reports a click twice.
        assertEquals(6, calls.size());
    }

    @Test
    public void aButtonGivenAScriptRunsItUnderItsId() {
        List<HashObject> layout = Scripts.record("layoutEvents");
        List<HashObject> own = Scripts.record("ownEvents");
        Frame frame = new Frame("own", "Own").events("layoutEvents");
        // With a script name as the third argument, the button runs that script instead of the
        // layout's one. Buttons inside panel "p" are found by paths such as "p/send".
        frame.button("save", "Save", "ownEvents").panel("p").button("send", "Send", "ownEvents");
        frame.statusBar("sb", "Ready").button("go", "Go", "ownEvents");
        Dialog dialog = new Dialog("ownDialog", "Own").events("layoutEvents").button("quit", "Quit", "ownEvents");

        assertEquals("Save", ((Button) frame.get("save")).getText());
        for (String path : new String[] {"save", "p/send", "sb/go"}) {
            ((Button) frame.get(path)).doClick();
        }
        ((Button) dialog.get("quit")).doClick();
        // ownEvents got all four clicks in order, the dialog's one included, and the layout's
        // script got none.
        assertEquals(List.of("save", "send", "go", "quit"), own.stream().map(call -> call.get("source")).toList());
        assertTrue(layout.isEmpty());
    }

    @Test
    public void selectionWidgetsReachTheScript() {
        List<HashObject> calls = Scripts.record("changeEvents");
        Dialog dialog = new Dialog("changes", "Changes").events("changeEvents");
        Tabs tabs = dialog.tabs("tabs", true);
        Panel first = tabs.tab("First");
        tabs.tab("Second");
        first.tabLayout();
        // The checkbox, radio and listbox made with a final true report changes, while "quiet",
        // made without that argument, does not.
        first.checkbox("cb", "Check", false, true).checkbox("quiet", "Quiet", false)
            .radio("r", "Radio", false, true).listbox("lb", new String[] {"x", "y"}, 80, 60, true)
            .combo("co", new String[] {"a", "b"});
        dialog.slider("sl", JSlider.HORIZONTAL, 0, 10, 100);

        // Clearing drops any calls that building the widgets may have made, so the counts below
        // start from zero.
        calls.clear();
        ((CheckBox) dialog.get("tabs/First/quiet")).doClick();
        assertEquals(0, calls.size());
        ((CheckBox) dialog.get("tabs/First/cb")).doClick();
        assertSame(dialog.get("tabs/First/cb"), last(calls).getObject("checkbox"));
        ((RadioButton) dialog.get("tabs/First/Radio")).doClick();
        // The radio is found by its label "Radio" in the path but reports its id "r" as the
        // source.
        assertEquals("r", last(calls).get("source"));
        ((ListBox) dialog.get("tabs/First/lb")).setSelectedIndex(1);
        assertNotNull(last(calls).getObject("list"));
        ((Combo) dialog.get("tabs/First/co")).setSelectedIndex(1);
        // The combo passes itself, and its text is the newly selected item "b".
        assertEquals("b", last(calls).<Combo>getObject("combo").getText());

        Slider slider = dialog.get("sl");
        int before = calls.size();
        // No calls are made while the slider is adjusting; the call comes when adjusting ends.
        slider.setValueIsAdjusting(true);
        slider.setValue(4);
        assertEquals(before, calls.size());
        slider.setValueIsAdjusting(false);
        assertEquals("sl", last(calls).get("source"));

        // Selecting a tab reports its title as selectedTab.
        tabs.setSelectedIndex(1);
        assertEquals("Second", last(calls).get("selectedTab"));
    }

    @Test
    public void closingTheFrameReachesTheScript() {
        List<HashObject> calls = Scripts.record("windowEvents");
        Frame frame = new Frame("closing", "Closing").events("windowEvents");
        frame.visible();
        // Dispatching WINDOW_CLOSING reaches the window's listeners at once; the script gets
        // "windowClosing" and the frame itself.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        assertEquals("windowClosing", last(calls).get("event"));
        assertSame(frame, last(calls).getObject("window"));
    }

    @Test
    public void textAreaDispatchesOnlyWantedKeys() {
        List<HashObject> calls = Scripts.record("keyEvents");
        Frame frame = new Frame("keys", "Keys").events("keyEvents");
        frame.textArea("ta");
        // Enter is wanted and consumed, Tab is wanted but, with false, left unconsumed, and any
        // other key is not passed on.
        TextArea area = ((TextArea) frame.get("ta")).wantKey(KeyEvent.VK_ENTER);
        area.wantKey(KeyEvent.VK_TAB, false);

        KeyEvent enter = new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        area.keyPressed(enter);
        assertTrue(enter.isConsumed());
        // The key code comes as a string: VK_ENTER's value 10 becomes "10".
        assertEquals("10", last(calls).get("keyCode"));
        KeyEvent tab = new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t');
        area.keyPressed(tab);
        assertFalse(tab.isConsumed());
        area.keyPressed(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        // Enter and Tab made one call each, and the 'a' key made none.
        assertEquals(2, calls.size());
    }
}
