/*
 * Holds list and combo box entries as ListItemInfo objects built from strings, taken either from
 * one column of a query result or from an array or list. It keeps the entries in its own ArrayList
 * and a separate selection, and fires the matching list-data event when entries are added,
 * inserted, removed or selected. indexOf and contains search by each entry's text.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.DB;
import com.calnovio.ajl.HashObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.MutableComboBoxModel;

/**
 * Implements feature rich list model based on AJL data query results.
 *
 */
@SuppressWarnings("serial")
public class ResultListModel extends AbstractListModel implements ComboBoxModel, MutableComboBoxModel {

    /**
     * Query results, arrays and lists all fill items, which every method works on.
     */
    private int col;
    /**
     * Need not be one of items, since setSelectedItem wraps a String in a fresh ListItemInfo.
     */
    private ListItemInfo selection;
    /**
     * Both constructors assign an ArrayList, which insertElementAt relies on when it casts to add
     * at an index.
     */
    private List<ListItemInfo> items;

    /**
     * Reads column colIndex of each row and casts it to String, so a non-string value in that
     * column throws ClassCastException.
     */
    public ResultListModel(DB.Result result, int colIndex) {
        col = colIndex;
        items = new ArrayList<>(result.size());
        for (HashObject ho : result)
            items.add(new ListItemInfo((String) ho.get(col)));
        fireIntervalAdded(this, 0, result.size() - 1);
    }

    /**
     * Arrays.asList wraps the array, and the list constructor copies it into a new ArrayList, so
     * later edits to the model leave the array as it was.
     */
    public ResultListModel(String[] items) {
        this(Arrays.asList(items));
    }

    public ResultListModel(List<String> items) {
        this.items = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++)
            this.items.add(new ListItemInfo(items.get(i)));
        fireIntervalAdded(this, 0, items.size() - 1);
    }

    @Override
    public Object getElementAt(int index) {
        return items.get(index);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getSelectedItem() {
        return selection;
    }

    /**
     * A String, as an editable combo hands in, is taken as the item with that text. null clears
     * the selection. Listeners hear of it, so an editable combo shows the selected text.
     */
    @Override
    public void setSelectedItem(Object anItem) {
        selection = anItem instanceof String ? new ListItemInfo((String) anItem) : (ListItemInfo) anItem;
        // The range -1 to -1 marks a change that covers no rows, the form Swing combo boxes treat
        // as a change of selection.
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public void addElement(Object anItem) {
        // The new entry sits at the last index: after adding to two entries the size is 3 and the
        // interval is 2 to 2.
        items.add(new ListItemInfo((String) anItem));
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    /**
     * An index below 0 or above the current size throws IndexOutOfBoundsException from
     * ArrayList.add.
     */
    @Override
    public void insertElementAt(Object anItem, int index) {
        ((ArrayList<ListItemInfo>) items).add(index, new ListItemInfo((String) anItem));
        fireIntervalAdded(this, index, index);
    }

    /**
     * Matches by equals against the stored ListItemInfo objects; when nothing matches, the list
     * and its listeners are left untouched.
     */
    @Override
    public void removeElement(Object anItem) {
        int index = items.indexOf(anItem);
        if (index != -1)
            removeElementAt(index);
    }

    @Override
    public void removeElementAt(int index) {
        items.remove(index);
        fireIntervalRemoved(this, index, index);
    }

    /**
     * Returns the first position whose text equals s: entries "a", "b", "b" give 1 for "b" and -1
     * for "c".
     */
    public int indexOf(String s) {
        boolean found = false;
        int c = 0;
        for (ListItemInfo info : items) {
            if (info.getText().equals(s)) {
                found = true;
                break;
            }
            c++;
        }
        return found ? c : -1;
    }

    /**
     * Same scan as indexOf, stopping at the first match.
     */
    public boolean contains(String s) {
        boolean contains = false;
        for (ListItemInfo info : items) {
            if (info.getText().equals(s)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
