/*
 * Fills a list box with one column of a database result, copying each row's value in order into a
 * fresh list model.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.DB;
import com.calnovio.ajl.HashObject;

import java.util.ArrayList;

public class ListBoxUtils {
	public static void populate(ListBox listBox, DB.Result result, int col) {
		ArrayList<String> items = new ArrayList<String>(result.size());
		for (HashObject h : result) {
			// Each value in the column must be a String or null, otherwise the cast throws
			// ClassCastException.
			items.add((String) h.get(col));
		}
		listBox.setModel(new ResultListModel(items));
	}

}
