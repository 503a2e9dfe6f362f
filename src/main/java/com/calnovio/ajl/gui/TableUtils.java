/*
 * Fills a Table from a DB.Result, and an empty result resets it with clear instead.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.DB;

public class TableUtils {
	public static void populate(Table table, DB.Result result) {
		if (result.size() == 0) {
			table.clear();
			return;
		}
		table.setModel(new ResultTableModel(result));
	}
}
