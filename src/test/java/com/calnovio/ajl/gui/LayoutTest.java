/*
 * Lays out panels with tab stops and border regions, closable tabs and nested splits on shown
 * frames, and checks positions, path lookups and script calls. The tab test records a script whose
 * return value decides whether a tab may close. The split test checks that a split refuses a third
 * child. @After closes every window after each test.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.Scripts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Test;

/**
 * Panels, tabs and splits lay out and find their children by path.
 */
public class LayoutTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void panelRowsLineUpOnTabStopsAndBaselines() {
        Frame frame = new Frame("rows", "Rows");
        Panel form = frame.panel("form");
        form.tabLayout();
        // The checks below require that tab(1) puts mail at name's x, that the space(10) and
        // vspace(20) gaps are kept at least, and that the third row starts below mail.
        form.text("Name", 60).field("name", 100).setTab().space(10).button("ok", "OK").nextRow()
            .vspace(20).text("Mail", 60).tab(1).field("mail", 120).nextRow()
            .baseline(form.get("mail")).space(3).checkbox("cb", "Check", true).spinner("sp", 60);
        // A property set on the panel is read back unchanged.
        form.setProperty("mode", "edit");
        frame.visible();

        Component name = form.get("name");
        Component mail = form.get("mail");
        Component ok = form.get("ok");
        Component cb = form.get("cb");
        assertEquals(name.getX(), mail.getX());
        assertTrue(mail.getY() >= name.getY() + name.getHeight() + 20);
        assertTrue(ok.getX() >= name.getX() + name.getWidth() + 10);
        assertTrue(cb.getY() >= mail.getY() + mail.getHeight());
        assertTrue(((Component) form.get("sp")).getX() > cb.getX());
        assertEquals("edit", form.getProperty("mode"));

        Panel border = new Panel("border");
        Text north = new Text("n");
        border.north(north);
        border.center(new Text("c"));
        // north adds its child under the BorderLayout.NORTH constraint.
        assertEquals(BorderLayout.NORTH, ((BorderLayout) border.getLayout()).getConstraints(north));
    }

    @Test
    public void tabsSelectAndCloseOnlyWhenTheScriptAllows() throws Exception {
        // The script returns false only when asked to close the tab titled "keep" (trimmed before
        // comparing) and true for anything else; that answer decides whether the tab closes.
        List<HashObject> calls = Scripts.record("tabEvents", a -> !"close".equals(a.get("type"))
            || !"keep".equals(a.<Tabs>getObject("tabs").getTitleAt((Integer) a.getObject("index")).trim()));
        Frame frame = new Frame("tabs", "Tabs", 600, 300).events("tabEvents");
        Tabs tabs = frame.tabs("tabs");
        // closeTab below expects each closable tab's header to hold its close control as child 1.
        tabs.setTabCloseIcon("images/folder.gif", "images/folder.gif");
        tabs.tab("first");
        tabs.tab("keep", true);
        tabs.tab("drop", true);
        tabs.addTabBarButton("add", "Add", "images/folder.gif", "images/folder.gif");
        frame.visible();

        // select returns the tab's panel, the same one the path lookup finds, and selected then
        // gives its title.
        assertSame(frame.get("tabs/drop"), tabs.select("drop"));
        assertEquals("drop", tabs.selected());
        // Index 1 is "keep": the script refuses, three tabs remain, and the call got index 1.
        // Index 2, "drop", is then allowed to close.
        closeTab(tabs, 1);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Integer.valueOf(1), calls.get(0).getObject("index"));
        closeTab(tabs, 2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("close", calls.get(1).get("type"));

        tabs.select("first");
        // Validating and painting on the event thread makes the tab bounds current before they are
        // read below.
        Windows.onEdt(() -> {
            frame.validate();
            tabs.paintImmediately(0, 0, tabs.getWidth(), tabs.getHeight());
        });
        java.awt.Rectangle last = tabs.getUI().getTabBounds(tabs, tabs.getTabCount() - 1);
        // The click is 12 px right of the last tab, where the test expects the add button; the
        // script gets "add" and the new last tab is selected.
        Windows.onEdt(() -> tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED, 0, 0,
            last.x + last.width + 12, 10, 1, false, MouseEvent.BUTTON1)));
        assertEquals("add", calls.get(2).get("type"));
        assertEquals(tabs.getTabCount() - 1, tabs.getSelectedIndex());
        // Painting again with every tab removed must not throw.
        Windows.onEdt(() -> {
            tabs.removeAll();
            tabs.paintImmediately(0, 0, tabs.getWidth(), tabs.getHeight());
        });
    }

    private static void closeTab(Tabs tabs, int index) {
        Component close = ((java.awt.Container) tabs.getTabComponentAt(index)).getComponent(1);
        // A left-button MOUSE_RELEASED on the close control is what asks for the tab to close.
        close.dispatchEvent(new MouseEvent(close, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void splitsHoldTwoPanesAndNest() {
        Frame frame = new Frame("splits", "Splits");
        Split outer = frame.splitHorizontal("outer");
        outer.tree("nav", new Object[] {"root"});
        Split inner = outer.splitVertical("inner");
        inner.textArea("top");
        Panel bottom = inner.panel("bottom");
        frame.visible();

        // The tree sits in a scroll pane named "navScrollPane" on the left, and the nested
        // vertical split is on the right.
        assertSame(frame.get("navScrollPane"), outer.getLeftComponent());
        assertSame(inner, outer.getRightComponent());
        assertTrue(frame.get("top") instanceof TextArea);
        assertSame(bottom, frame.get("bottom"));
        // The text area is wrapped in a scroll pane, which becomes the top pane.
        assertTrue(inner.getTopComponent() instanceof JScrollPane);
        try {
            // Both panes are taken, so a third child throws an error whose message mentions "2
            // components".
            inner.panel("third");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("2 components"));
        }
    }
}
