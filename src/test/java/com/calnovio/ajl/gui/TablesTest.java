/*
 * Fills Table and Combo widgets from DB.Result queries on the test database and from lists. It
 * then checks column names, cell values, widths, alignment and row removal. Combo lookups go
 * through ResultListModel, whose indexOf and contains take display text. select sets both the
 * combo's text and its editor item.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.DB;
import com.calnovio.ajl.TestDB;

import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.After;
import org.junit.Test;

/**
 * Tables and combos filled from query results and lists.
 */
public class TablesTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void tablePopulatesFromAResultAndEditsRows() throws Exception {
        DB.Result people = TestDB.people().query("select id, name from ajl_people order by id");
        Frame frame = new Frame("tables", "Tables");
        frame.table("people");
        Table table = frame.get("people");
        // Columns come from the query, id then name. Because rows are ordered by id, bob is read
        // from row 1.
        TableUtils.populate(table, people);
        assertEquals("name", table.getColumnName(1));
        assertEquals("bob", table.getValueAt(1, 1));
        // An empty result still leaves one row, with an empty string in its first cell.
        TableUtils.populate(table, new DB(TestDB.NAME).query("select * from ajl_people where name = ?", "nobody"));
        assertEquals(1, table.getRowCount());
        assertEquals("", table.getValueAt(0, 0));
        // A fresh Table is cleared and given a row. The check below still reads the first table,
        // which keeps its single row.
        Table other = new Table();
        other.clear();
        other.addRow(new Object[] {"x"});
        assertEquals(1, table.getRowCount());

        Dialog dlg = new Dialog("rows", "Rows");
        dlg.table("rows", new String[] {"a", "b"});
        Table rows = dlg.get("rows");
        // Columns start at Table.DEFAULT_COLUMN_WIDTH. The new widths are checked after the
        // columns are rebuilt from the model, and the rebuilt columns carry them.
        assertEquals(Table.DEFAULT_COLUMN_WIDTH, rows.getColumnModel().getColumn(0).getPreferredWidth());
        rows.setColumnWidths(new int[] {40, 90});
        rows.createDefaultColumnsFromModel();
        assertEquals(90, rows.getColumnModel().getColumn(1).getPreferredWidth());
        rows.addRow(new Object[] {"1", "x"});
        rows.addRow(new Object[] {"2", "y"});
        rows.addRow(new Object[] {"3", "z"});
        // Selects rows 0 and 2 as two separate intervals. removeSelectedRows deletes both, leaving
        // only the row whose first cell is 2.
        Windows.onEdt(() -> {
            rows.setRowSelectionInterval(0, 0);
            rows.addRowSelectionInterval(2, 2);
            rows.removeSelectedRows();
        });
        assertEquals(1, rows.getRowCount());
        assertEquals("2", rows.getValueAt(0, 0));
        rows.rightAlignColumn(1);
        assertEquals(SwingConstants.RIGHT, ((DefaultTableCellRenderer) rows.getColumnModel().getColumn(1).getCellRenderer()).getHorizontalAlignment());
        Windows.onEdt(rows::clearRows);
        assertEquals(0, rows.getRowCount());
    }

    @Test
    public void combosPopulateAndSelectByText() {
        DB.Result people = TestDB.people().query("select id, name from ajl_people order by id");
        Frame frame = new Frame("combos", "Combos");
        frame.combo("names").combo("plain", new String[] {"x", "y"});
        Combo names = frame.get("names");
        // Column 1, name, gives the shown text, and column 0 is passed as the other column. The
        // first row, ann, ends up selected.
        ComboUtils.populate(names, people, 1, 0);
        assertEquals("ann", names.getText());
        assertEquals("ann", String.valueOf(names.getEditor().getItem()));
        names.select("cid");
        assertEquals("cid", names.getText());
        assertEquals("cid", String.valueOf(names.getEditor().getItem()));
        ResultListModel model = (ResultListModel) names.getModel();
        assertEquals(1, model.indexOf("bob"));
        assertEquals(-1, model.indexOf("dan"));
        assertTrue(model.contains("cid"));
        assertFalse(model.contains("zed"));
        names.select(model.getElementAt(1));
        assertEquals("bob", names.getText());

        // The list form's last argument selects index 1, so green is shown. The model is then a
        // ResultListModel holding ListItemInfo entries.
        ComboUtils.populate(names, List.of("red", "green"), 1);
        assertEquals("green", names.getText());
        assertEquals("green", String.valueOf(names.getEditor().getItem()));
        assertEquals(new ListItemInfo("green"), names.getSelectedItem());
        assertEquals(1, ((ResultListModel) names.getModel()).indexOf("green"));
        names.setEditable(true);
        // Once the combo is editable, setText accepts text that matches no item.
        names.setText("redx");
        assertEquals("redx", names.getText());
        names.clear();
        assertEquals(0, names.getItemCount());

        Combo plain = frame.get("plain");
        plain.select("y");
        assertEquals("y", plain.getText());
        plain.clear();
        assertEquals(0, plain.getItemCount());
    }
}
