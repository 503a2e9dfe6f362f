/*
 * Builds a Table inside a JScrollPane, places the scroll pane in a parent Layout and returns
 * navOnly's result for the table under the given id. The overloads differ only in where the model
 * comes from, whether a preferred viewport size is set and whether auto-resize is turned off. add
 * picks the placement from the parent's type and passes the scroll pane on under id plus
 * "ScrollPane".
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableFactory extends WidgetFactory {
	static Layout newTable(Layout parent, String id){
		Table table = new Table();
		JScrollPane scrollPane = new JScrollPane(table);
		add(parent,id,scrollPane);
		return navOnly(parent,id,table);
	}

	static Layout newTable(Layout parent, String id, String[] colNames){
		// An empty row array gives a DefaultTableModel with headers and no rows, ready for
		// Table.addRow.
		DefaultTableModel model = new DefaultTableModel(new Object[][]{}, colNames);
		Table table = new Table(model);
		JScrollPane scrollPane = new JScrollPane(table);
		add(parent,id,scrollPane);
		return navOnly(parent,id,table);
	}

	static Layout newTable(Layout parent, String id, String[] colNames,Dimension size){
		DefaultTableModel model = new DefaultTableModel(new Object[][]{}, colNames);
		Table table = new Table(model);
		JScrollPane scrollPane = new JScrollPane(table);
		// Sets the visible area the scroll pane asks for, not the table's full size.
		table.setPreferredScrollableViewportSize(size);
		add(parent,id,scrollPane);
		return navOnly(parent,id,table);
	}

	static Layout newTable(Layout parent, String id, String[] colNames,String[][] data){
		Table table = new Table(data, colNames);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(table);
		add(parent,id,scrollPane);
		return navOnly(parent,id,table);
	}

	static Layout newTable(Layout parent, String id, String[] colNames,String[][] data,Dimension size){
		Table table = new Table(data, colNames);
		JScrollPane scrollPane = new JScrollPane(table);
		table.setPreferredScrollableViewportSize(size);
		add(parent,id,scrollPane);
		return navOnly(parent,id,table);
	}


	static void add(Layout parent, String id, JScrollPane table) {
		if (parent instanceof Split) {
			((Split) parent).addComponent(id,table);
			navOnly(parent,id + "ScrollPane",table);
		}else if (parent instanceof Dialog) {
			Dialog d = ((Dialog) parent);
			System.out.println("Dialog layout:" + d.getLayout());
			// A dialog using TabLayoutManager gets the scroll pane through attach. Any other
			// dialog layout puts it in the border layout's centre.
			if ( ! (((Dialog) parent).getContentPane().getLayout() instanceof TabLayoutManager)){
				((Multilayout) parent).getBorderLayout().center(table);
				navOnly(parent,id  + "ScrollPane",table);
			}else{
				attach(parent,id + "ScrollPane",table);;
			}
		}else{
			((Multilayout) parent).getBorderLayout().center(table);
			navOnly(parent,id  + "ScrollPane",table);
		}
	}
}
