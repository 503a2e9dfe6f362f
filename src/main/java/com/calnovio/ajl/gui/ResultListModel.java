package com.calnovio.ajl.gui;

import com.calnovio.ajl.DB;
import com.calnovio.ajl.HashObject;

import java.util.ArrayList;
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
     * There are two stores. Query results fill items, while the array and list constructors fill
     * arrItems and set usingArray. getElementAt and getSize follow usingArray, but the add,
     * remove, indexOf and contains methods touch only items.
     */
    private int col;
    private ListItemInfo selection;
    private List<ListItemInfo> items;
    private Object[] arrItems;
    private boolean usingArray;

    /**
     * The value in column colIndex of each row is cast to String, so a non-String value throws
     * ClassCastException. An empty result fires the interval (0, -1).
     */
    public ResultListModel(DB.Result result, int colIndex) {
        col = colIndex;
        items = new ArrayList<>(result.size());
        for (HashObject ho : result)
            items.add(new ListItemInfo((String) ho.get(col)));
        fireIntervalAdded(this, 0, result.size() - 1);
    }

    public ResultListModel(String[] items) {
        usingArray = true;
        arrItems = new Object[items.length];
        for (int i = 0; i < items.length; i++)
            arrItems[i] = new ListItemInfo(items[i]);
        fireIntervalAdded(this, 0, items.length - 1);
    }

    public ResultListModel(List<String> items) {
        usingArray = true;
        arrItems = new Object[items.size()];
        for (int i = 0; i < items.size(); i++)
            arrItems[i] = new ListItemInfo(items.get(i));
        fireIntervalAdded(this, 0, items.size() - 1);
    }

    @Override
    public Object getElementAt(int index) {
        return usingArray ? arrItems[index] : items.get(index);
    }

    @Override
    public int getSize() {
        return usingArray ? arrItems.length : items.size();
    }

    @Override
    public Object getSelectedItem() {
        return selection;
    }

    /**
     * The argument is cast to ListItemInfo, so a plain String throws ClassCastException. null
     * clears the selection.
     */
    @Override
    public void setSelectedItem(Object anItem) {
        selection = (ListItemInfo) anItem;
    }

    @Override
    public void addElement(Object anItem) {
        items.add(new ListItemInfo((String) anItem));
    }

    @Override
    public void insertElementAt(Object anItem, int index) {
        ((ArrayList<ListItemInfo>) items).add(index, new ListItemInfo((String) anItem));
    }

    @Override
    public void removeElement(Object anItem) {
        items.remove(anItem);
    }

    @Override
    public void removeElementAt(int index) {
        items.remove(index);
    }

    /**
     * Returns the index of the first item whose text equals s, or -1 if there is none. A null s
     * never matches.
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
     * Uses the same linear scan as indexOf but stops at the first match.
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
