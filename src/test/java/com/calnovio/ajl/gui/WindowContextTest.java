/*
 * Covers WindowContext: trimming invisible paths, finding a window by a stored property, and
 * wireEvent. wireEvent ties a source component's state to enabling or disabling target components.
 * Each wireEvent call applies the current state at once, which is why targets are checked before
 * any change. The last test checks that TabOrder installs itself as the frame's focus policy and
 * cycles through the given paths, skipping the disabled one.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * Paths, window lookup, wired enabling and tab order in a window context.
 */
public class WindowContextTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void pathsAndWindowsAreFound() {
        // Cutting the name x and the slashes before it leaves a/b for the first path and nothing
        // for /x.
        assertEquals("a/b", WindowContext.getInvisiblePath("a/b//x", "x"));
        assertEquals("", WindowContext.getInvisiblePath("/x", "x"));

        Frame frame = new Frame("lookup", "Lookup");
        WindowContext context = frame.getWindowContext();
        context.put("customer", "42");
        // The path / names the window itself.
        assertSame(frame, context.get("/"));
        assertSame(context, WindowContext.findWindowWithProperty("customer", "42"));
        assertNull(WindowContext.findWindowWithProperty("customer", "43"));
        assertNotEquals(context.getID(), new Frame("other", "Other").getWindowContext().getID());

        // Untitled frames still get separate contexts, so the property stored on the first is
        // found there and not on the second.
        Frame untitled = new Frame();
        new Frame();
        untitled.getWindowContext().put("untitled", "yes");
        assertSame(untitled.getWindowContext(), WindowContext.findWindowWithProperty("untitled", "yes"));
    }

    @Test
    public void wiredEventsEnableAndDisableTheTargets() throws Exception {
        Dialog dlg = new Dialog("wires", "Wires");
        dlg.tabLayout();
        dlg.field("name", 100).field("other", 100).button("save", "Save").button("copy", "Copy")
            .button("open", "Open").button("next", "Next").nextRow()
            .table("rows", new String[] {"n"}, new String[][] {{"a"}, {"b"}}, 100, 60)
            .tree("tree", new Object[] {"root", "leaf"});
        dlg.visible();
        WindowContext context = dlg.getWindowContext();
        JComponent save = dlg.get("save");
        JComponent copy = dlg.get("copy");
        JComponent open = dlg.get("open");
        JComponent next = dlg.get("next");

        // Targets and states can be colon-separated lists. rowSelected drives both save and copy,
        // and with no row selected yet both start disabled.
        context.wireEvent("/rows", "/save:/copy", "rowSelected", "enabled:disabled");
        assertFalse(save.isEnabled() || copy.isEnabled());
        Windows.onEdt(() -> ((Table) dlg.get("rows")).setRowSelectionInterval(1, 1));
        assertTrue(save.isEnabled() && copy.isEnabled());

        context.wireEvent("/name", "/open", "containsText", "enabled:disabled");
        assertFalse(open.isEnabled());
        Field name = dlg.get("name");
        Windows.onEdt(() -> name.setText("ann"));
        assertTrue(open.isEnabled());
        // Wiring open again to the empty other field disables it at once. new String passes an
        // equal but distinct event name.
        context.wireEvent("/other", "/open", new String("containsText"), "enabled:disabled");
        assertFalse(open.isEnabled());

        context.wireEvent("/name", "/copy", "selectedText", "enabled:disabled");
        assertFalse(copy.isEnabled());
        Windows.onEdt(() -> name.select(0, 2));
        assertTrue(copy.isEnabled());

        Tree tree = dlg.get("tree");
        NodeInfo leaf = (NodeInfo) ((NodeInfo) tree.getModel().getRoot()).getChildAt(0);
        leaf.setType("table");
        // The part after the colon names the node type whose selection enables next.
        context.wireEvent("/tree", "/next", "selectedType:table", "enabled:disabled");
        assertFalse(next.isEnabled());
        Windows.onEdt(() -> tree.setSelectionPath(new TreePath(leaf.getPath())));
        assertTrue(next.isEnabled());

        // Two events, gained then lost, are paired in order with enabled then disabled.
        context.wireEvent("/other", "/save", "focusGained:focusLost", "enabled:disabled");
        awaitFocus(dlg.get("other"));
        assertTrue(save.isEnabled());
        awaitFocus(name);
        assertFalse(save.isEnabled());
    }

    /**
     * Requests focus and polls up to about ten seconds for it. It then runs an empty task on the
     * event thread, so that focus handlers queued before it have already run.
     */
    private static void awaitFocus(Component c) throws Exception {
        c.requestFocus();
        for (int i = 0; i < 500 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != c; i++) {
            Thread.sleep(20);
        }
        Windows.onEdt(() -> { });
    }

    @Test
    public void tabOrderFollowsThePathsAndSkipsDisabledOnes() {
        Frame frame = new Frame("order", "Order");
        frame.tabLayout();
        frame.field("a", 50).field("b", 50).field("c", 50);
        ((Component) frame.get("b")).setEnabled(false);
        // The paths give the order c, b, a. Since b is disabled it is skipped, and the cycle wraps
        // from a back to c in both directions.
        TabOrder order = new TabOrder(frame, new String[] {"/c", "/b", "/a"});

        assertSame(order, frame.getFocusTraversalPolicy());
        assertSame(frame.get("c"), order.getFirstComponent(frame));
        assertSame(frame.get("a"), order.getComponentAfter(frame, frame.get("c")));
        assertSame(frame.get("c"), order.getComponentAfter(frame, frame.get("a")));
        assertSame(frame.get("c"), order.getComponentBefore(frame, frame.get("a")));
        assertSame(frame.get("a"), order.getLastComponent(frame));
    }
}
