/*
 * Builds frames and dialogs with the fluent widget calls and checks that each component can be
 * reached by its path. A button's path uses its name, radio buttons are found by their label, and
 * list scroll panes take the list name with ScrollPane appended. The event tests register a
 * recorder with Scripts.record and point the window at that script with events. They then read the
 * HashObject each widget sends, such as the node, list, file and click count. TreeUtils population
 * and model copy, IconicCellRenderer icon choice, FileExplorer rows and Splash are covered too.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.DB;
import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.Scripts;
import com.calnovio.ajl.TestDB;
import com.calnovio.ajl.gui.fileexplorer.FileExplorer;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * The widgets and factories of the gui package, built fluently as a calling program builds them.
 */
public class WidgetsTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void frameAndDialogWidgetsAreFoundByPath() {
        Frame frame = new Frame("widgets", "Widgets");
        frame.tabLayout();
        // button("Wide", 120) makes a button named Wide with a preferred width of 120, as the
        // check below shows.
        frame.text("Name").field("name", 100).password("pw", 80).button("ok", "OK").button("Wide", 120)
            .imageButton("open", "images/folder.gif").checkbox("cb", "Check", true)
            .combo("co", new String[] {"a", "b"}).listbox("lb", new String[] {"x", "y"}, 100, 60)
            .slider("sl", JSlider.HORIZONTAL, 0, 10, 100).tree("tr", new Object[] {"root", "leaf"});
        frame.setDefaultButton((Button) frame.get("ok"));
        frame.visible();

        assertEquals("OK", ((Button) frame.get("ok")).getText());
        assertEquals(120, ((Button) frame.get("Wide")).getPreferredSize().width);
        assertNotNull(((Button) frame.get("open")).getIcon());
        assertTrue(((CheckBox) frame.get("cb")).isSelected());
        assertEquals("x", ((ListBox) frame.get("lb")).getModel().getElementAt(0).toString());
        assertTrue(frame.get("lbScrollPane") instanceof JScrollPane);
        assertTrue(frame.get("sl") instanceof Slider);
        assertEquals("leaf", ((Tree) frame.get("tr")).getModel().getChild(((Tree) frame.get("tr")).getModel().getRoot(), 0).toString());
        assertSame(frame.get("ok"), frame.getRootPane().getDefaultButton());
        Panel panel = frame.panel("p");
        assertSame(panel, frame.get("p"));
        Panel child = panel.panel("child");
        assertSame(frame.get("p/child"), child);

        Dialog dialog = new Dialog("widgetsDialog", "Widgets Dialog");
        // tabs returns the tab container and tab adds a Panel named Source, so that panel's
        // children take tabs/Source/ paths.
        Panel source = dialog.tabs("tabs").tab("Source");
        source.tabLayout();
        source.radio("r1", "One", true).radio("r2", "Two", false).progressBar("pb", 0, 10, 90).button("go", "Go");
        dialog.visible();

        // The radio button is found by its label One, not by its name r1.
        assertTrue(((RadioButton) dialog.get("tabs/Source/One")).isSelected());
        assertEquals(90, ((ProgressBar) dialog.get("tabs/Source/pb")).getPreferredSize().width);
        // path returns the full form with a leading slash.
        assertEquals("/tabs/Source/go", ((Button) dialog.get("tabs/Source/go")).path());
    }

    @Test
    public void treeNodesReachTheScriptAndCopy() {
        List<HashObject> calls = Scripts.record("treeEvents");
        Frame frame = new Frame("trees", "Trees").events("treeEvents");
        // A nested array makes its first element the parent of the rest: root holds dir and leaf,
        // and dir holds file.
        frame.tree("tr", new Object[] {"root", new Object[] {"dir", "file"}, "leaf"});
        frame.visible();
        Tree tree = frame.get("tr");

        NodeInfo root = (NodeInfo) tree.getModel().getRoot();
        NodeInfo dir = (NodeInfo) root.getChildAt(0);
        dir.setIcon("table");
        dir.setType("folder");
        tree.expandPath(new TreePath(dir.getPath()));
        // saveState records dir as expanded, so restoreState expands it again after the collapse.
        tree.saveState();
        tree.collapsePath(new TreePath(dir.getPath()));
        tree.restoreState();
        assertTrue(tree.isExpanded(new TreePath(dir.getPath())));

        // Selecting a node sends the script a call carrying the node, with the tree's name as
        // source.
        tree.select(dir);
        assertSame(dir, calls.get(0).getObject("node"));
        assertEquals("tr", calls.get(0).get("source"));
        HashObject row = new HashObject();
        row.put("name", "t0");
        tree.clearSelection();
        // populateList adds one node per row, named by the row's name field and typed table. It
        // returns a HashObject mapping those names to their nodes, so t0 can be selected directly.
        tree.select(TreeUtils.populateList(root, new java.util.ArrayList<>(List.of(row)), "name", "table").<NodeInfo>getObject("t0"));
        assertEquals("table", calls.get(calls.size() - 1).<NodeInfo>getObject("node").getType());

        // The list form adds t1 and t2 under dir, which already holds file, so the copied dir has
        // three children.
        TreeUtils.populateList(dir, java.util.Arrays.asList("t1", "t2"), "table");
        Tree copy = new Tree(new NodeInfo("other"));
        // copyTreeModel fills copy with new nodes that keep each node's type, so the copied dir is
        // a different object with the same type.
        TreeUtils.copyTreeModel(tree, copy);
        NodeInfo copiedDir = (NodeInfo) ((NodeInfo) copy.getModel().getRoot()).getChildAt(0);
        assertNotSame(dir, copiedDir);
        assertEquals("folder", copiedDir.getType());
        assertEquals(3, copiedDir.getChildCount());
        assertEquals("t2", copiedDir.getChildAt(2).toString());

        IconicCellRenderer renderer = new IconicCellRenderer("images/folder.gif");
        dir.setIcon("folder");
        // Rendering dir picks the renderer's icon stored under dir's icon name, folder.
        renderer.getTreeCellRendererComponent(tree, dir, false, false, false, 0, false);
        assertSame(renderer.icons.get("folder"), renderer.getIcon());

        tree.wantClicks(Tree.DOUBLE_CLICKS);
        java.awt.Rectangle r = tree.getPathBounds(new TreePath(dir.getPath()));
        // A two-click event inside dir's row bounds. With DOUBLE_CLICKS wanted, the script
        // receives clicks as the string 2.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
        assertEquals("2", calls.get(calls.size() - 1).get("clicks"));
    }

    @Test
    public void listBoxPopulatesFromAResultAndReportsSelection() {
        List<HashObject> calls = Scripts.record("listEvents");
        Frame frame = new Frame("lists", "Lists").events("listEvents");
        frame.listbox("lb", new String[0], 100, 60);
        ListBox list = frame.get("lb");
        // Ids below 3 select two names; the ::int cast lets the query compare id with a string
        // argument.
        DB.Result result = TestDB.people().query("select name from ajl_people where id < ?::int order by id", "3");

        ListBoxUtils.populate(list, result, 0);
        assertEquals(2, list.getModel().getSize());
        // The height with two rows is kept, so the next check can show that adding dan makes the
        // list taller.
        int twoRows = list.getPreferredSize().height;
        ((ResultListModel) list.getModel()).addElement("dan");
        assertTrue(list.getPreferredSize().height > twoRows);
        list.setSelectedIndex(1);
        assertEquals("bob", calls.get(0).<ListBox>getObject("list").getSelectedValue().toString());
        ((ResultListModel) list.getModel()).removeElementAt(0);
        assertEquals("bob", list.getSelectedValue().toString());
    }

    @Test
    public void fileExplorerShowsEntriesAndHandsTheFileOn() throws Exception {
        File dir = Files.createTempDirectory("explorer").toFile();
        File sub = new File(dir, "sub");
        sub.mkdir();
        new File(sub, "inner.txt").createNewFile();
        new File(dir, "b.txt").createNewFile();
        List<HashObject> calls = Scripts.record("explorerEvents");
        Frame frame = new Frame("explorer", "Explorer").events("explorerEvents");
        frame.fileExplorer("fe", dir.getPath());
        frame.visible();
        FileExplorer explorer = frame.get("fe");

        // Row 0 is the top directory, row 1 is b.txt and row 2 is sub. Expanding sub adds
        // inner.txt as row 3.
        assertEquals(2, explorer.getRowCount() - 1);
        explorer.expandRow(2);
        assertEquals(4, explorer.getRowCount());
        explorer.setSelectionRow(3);
        assertEquals(new File(sub, "inner.txt"), calls.get(0).getObject("file"));

        java.awt.Rectangle r = explorer.getRowBounds(1);
        // A double click on row 1 sends the script b.txt with clicks 2.
        explorer.dispatchEvent(new MouseEvent(explorer, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
        HashObject click = calls.get(calls.size() - 1);
        assertEquals(new File(dir, "b.txt"), click.getObject("file"));
        assertEquals("2", click.get("clicks"));
    }

    @Test
    public void splashShowsAndCloses() {
        // The splash window is the one found showing among all windows after splash returns.
        Splash.splash(Splasher.class.getResource("splash.gif"));
        Window shown = null;
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                shown = w;
            }
        }
        assertNotNull(shown);
        Splash.disposeSplash();
        assertFalse(shown.isShowing());
    }
}
