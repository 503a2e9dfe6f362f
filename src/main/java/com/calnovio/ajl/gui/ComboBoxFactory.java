/*
 * Builds Combo and ListBox widgets and hands them to the layout. Combos come from a list, an array
 * or nothing. The width overload is the only one not made editable. A list box wraps a
 * ResultListModel of the items in a JScrollPane of the requested size. The pane goes to attach
 * under id plus "ScrollPane", while the list itself goes to navOnly under the bare id.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ComboBoxFactory extends WidgetFactory {
    static Layout newCombo(Layout layout, String c, List items) {
        Combo combo = new Combo(items.toArray());
        combo.setName(c.intern());
        // Editable, so the user can type a value that is not among the items.
        combo.setEditable(true);
        return attach(layout, c, combo);
    }

    static Layout newCombo(Layout layout, String c) {
        Combo combo = new Combo();
        combo.setName(c.intern());
        combo.setEditable(true);
        return attach(layout, c, combo);
    }

    static Layout newCombo(Layout layout, String c, String[] items) {
        Combo combo = new Combo(items);
        combo.setName(c.intern());
        combo.setEditable(true);
        return attach(layout, c, combo);
    }
    

    
    static Layout newCombo(Layout layout, String c, String[] items, int width) {
        Combo combo = new Combo(items);
        combo.setName(c.intern());
        Dimension d = combo.getPreferredSize();
        // Only the width changes, and only the preferred size is set. For example, a preferred
        // size of 60x24 with width 200 gives 200x24.
        d = new Dimension(width, (int)d.getHeight());
        combo.setPreferredSize(d);
        return attach(layout, c, combo);
    }
    
    static Layout newListBox(Layout layout, String id, String[] items, Dimension size) {
        ListBox list = new ListBox();
        list.setModel(new ResultListModel(items));
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);
        list.setVisibleRowCount(-1);

        list.setName(id.intern());

        // The scroll pane, not the list, carries the requested size, so the pane decides how much
        // of the list shows.
        JScrollPane listScroller = new JScrollPane(list);
        listScroller.setPreferredSize(size);
        listScroller.setName(id + "ScrollPane");

        // Always created in this overload; the overload below creates it only when wantEvents is
        // true.
        new EventDispatcher(list);
        attach(layout, id + "ScrollPane", listScroller);
        
        return navOnly(layout, id, list);
    }
    
    static Layout newListBox(Layout layout, String id, String[] items, Dimension size, boolean wantEvents) {
        ListBox list = new ListBox();
        list.setModel(new ResultListModel(items));
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);
        list.setVisibleRowCount(-1);

        list.setName(id.intern());

        JScrollPane listScroller = new JScrollPane(list);
        listScroller.setPreferredSize(size);
        listScroller.setName((id + "ScrollPane").intern());
        
        if (wantEvents) {
            new EventDispatcher(list);
        }
            
        attach(layout, id + "ScrollPane", listScroller);
        
        return navOnly(layout, id, list);
    }
}
