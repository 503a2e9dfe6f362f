/*
 * Extends JTable with row helpers that work on a DefaultTableModel, and with column widths applied
 * whenever columns are rebuilt from the model.
 */
package com.calnovio.ajl.gui;

import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class Table extends JTable {
	Map windowContext;
    /**
     * Shared by all tables: changing it affects columns created afterwards in every table.
     */
    public static int DEFAULT_COLUMN_WIDTH = 135;
    
    private int columnWidth = -1;
    /**
     * Indexed by model column; when set it overrides columnWidth for every column.
     */
    private int[] colWidths;

	public Table() {
		super();
	}

	public Table(TableModel model) {
		super(model);
	}

	public Table(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
	}

	public Table(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public Table(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

    /**
     * Each new column gets colWidths[i] if set, else columnWidth, else DEFAULT_COLUMN_WIDTH (135).
     * colWidths must have an entry for every model column. The constructors call this before
     * columnWidth is initialised, so 0 counts as unset too.
     */
    public void createDefaultColumnsFromModel() {
        TableModel m = getModel();
        if (m != null) {
            // Remove any current columns
            TableColumnModel cm = getColumnModel();
            // Old columns are dropped first so that rebuilding after a model change doesn't leave
            // them beside the new ones.
            while (cm.getColumnCount() > 0) {
                cm.removeColumn(cm.getColumn(0));
            }
            // Create new columns from the data model info
            for (int i = 0; i < m.getColumnCount(); i++) {
                // Example: with no colWidths and columnWidth -1 each column gets 135, and with
                // columnWidth 80 each gets 80.
                TableColumn newColumn = new TableColumn(i,
                									colWidths == null ?  (columnWidth <= 0 ? DEFAULT_COLUMN_WIDTH: columnWidth) : colWidths[i]
                									);
                addColumn(newColumn);
            }
        }
    }
	
	public Table(Object rowData[][], Object columnNames[]) {
		super(rowData, columnNames);
	}

	public Table(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}
	
	void setWindowContext(Map<String, Object> context) {
		this.windowContext = context;
	}
	
	/**
	 * Each clear gives this table its own model of one blank cell under a tab header.
	 */
	public void clear() {
		this.setModel(new DefaultTableModel(new String[][]{{""}},new String[]{"\t"}));
		// Auto-resize off keeps columns at their set widths, so the table scrolls sideways instead
		// of squeezing them to fit.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	/**
	 * Width changes take effect only when columns are next rebuilt from the model, as when
	 * setModel is called.
	 */
	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}
	
	/**
	 * The row helpers cast the model, so they throw ClassCastException unless the current model is
	 * a DefaultTableModel.
	 */
	public void addRow(Object[] row){
		((DefaultTableModel) this.getModel()).addRow(row);
	}
	public void removeRow(int row){
		((DefaultTableModel) this.getModel()).removeRow(row);
	}
	public void removeSelectedRows(){
		int[] selRows = this.getSelectedRows();
		// Rows are removed from the highest index down, so each removal leaves the lower indexes
		// still to be removed unchanged. With rows 1 and 3 selected, row 3 goes first and then row
		// 1.
		for (int i = selRows.length-1; i >= 0; i--){
			((DefaultTableModel) this.getModel()).removeRow(selRows[i]);
		}
	}
	public void clearRows(){
		DefaultTableModel model = (DefaultTableModel) this.getModel();
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			model.removeRow(i);
		}
		System.out.println("model.getRowCount():"+model.getRowCount());
		this.updateUI();
	}

	public void setColumnWidths(int[] is) {
		this.colWidths = is;
	}
	
	public void rightAlignColumn(int i) {
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		  renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		  // Targets view column i of the current column model, and the renderer is lost when
		  // columns are rebuilt.
		  getColumnModel().getColumn(i).setCellRenderer(renderer);
	}
}
