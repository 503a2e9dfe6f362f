/*
 * Replaces a Combo's model with a ResultListModel built from one DB.Result column or from a string
 * list, then calls updateUI. The overloads that take sel also select that index.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.DB;

import java.util.List;

public class ComboUtils {
    public static void populate(Combo c, DB.Result result, int col) {
        ResultListModel model = new ResultListModel(result, col);
        c.setModel(model);
        c.updateUI();
    }
    public static void populate(Combo c, DB.Result result, int col, int sel) {
        ResultListModel model = new ResultListModel(result, col);
        c.setModel(model);
        c.updateUI();
        // setSelectedIndex accepts -1 to clear the selection and throws IllegalArgumentException
        // for an index below -1 or past the last item.
        c.setSelectedIndex(sel);
    }
    public static void populate(Combo c,  List<String> result, int sel) {
        ResultListModel model = new ResultListModel(result);
        c.setModel(model);
        c.updateUI();
        c.setSelectedIndex(sel);
    }
    public static void populate(Combo c,  List<String> result) {
        ResultListModel model = new ResultListModel(result);
        c.setModel(model);
        c.updateUI();
    }
}
