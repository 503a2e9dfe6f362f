/*
 * Builds a white JTextPane inside a scroll pane, places the scroll pane in the layout, and hands
 * both widgets to navOnly. The overloads that take a mode file only pass the id with a null
 * widget.
 */
package com.calnovio.ajl.gui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class EditorFactory extends WidgetFactory {

    static Layout newEditor(Layout layout, String id, String modeFile) {
        return newEditor(layout, id, modeFile, null);

    }

    /**
     * Ignores modeFile and text and creates no widget.
     */
    static Layout newEditor(Layout layout, String id, String modeFile, String text) {
        return navOnly(layout, id, null);
    }

    static Layout newEditor(Layout layout, String id, Dimension size) {
        JTextPane editor = new JTextPane();
        editor.setBackground(Color.WHITE);

        JScrollPane scrollPane = new JScrollPane(editor);
        if (size != null) {
            scrollPane.setPreferredSize(size);
        }
        add(layout, id, scrollPane);
        // An id of "notes" gives "notesScrollPane" for the scroll pane, while the editor keeps
        // "notes".
        navOnly(layout, id + "ScrollPane", scrollPane);
        return navOnly(layout, id, editor);
    }

    static Layout newEditor(Layout layout, String id) {
        return newEditor(layout, id, (Dimension) null);
    }

    static void add(Layout layout, String id, JScrollPane editor) {
        // Any layout that is not a Split must be a Multilayout; there the scroll pane fills the
        // border layout's center.
        if (layout instanceof Split) {
            ((Split) layout).addComponent(id, editor);
        } else {
            ((Multilayout) layout).getBorderLayout().center(editor);
        }

    }
}
