/*
 * Shows a query result as a Swing table: the column count and names come from the result's column
 * names, the row count from its size, and each cell from that row's value at the column index. The
 * result is held by reference and no change events are fired.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.DB;

import javax.swing.table.AbstractTableModel;

/**
 * Implements feature rich table model based on AJL data query results.
 *
 */
@SuppressWarnings("serial")
public class ResultTableModel extends AbstractTableModel {

    /**
     * Cells stay read-only, since AbstractTableModel.isCellEditable returns false and this class
     * does not override it.
     */
    DB.Result result;

    public ResultTableModel(DB.Result result) {
        this.result = result;
    }

    public int getColumnCount() {
        return result.getColumnNames().length;
    }

    public int getRowCount() {
        return result.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return result.get(rowIndex).get(columnIndex);
    }

    public String getColumnName(int col) {
        return result.getColumnNames()[col];
    }

    public DB.Result getResult() {
        return result;
    }
}
