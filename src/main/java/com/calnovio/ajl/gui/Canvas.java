package com.calnovio.ajl.gui;

import java.util.List;

/**
 * yeah, this is a continer, ie., a canvas!
 */

public interface Canvas
    extends
        Layout,
        Multilayout {

    /**
     * Each builder returns a Canvas so calls can be chained.
     */
    Canvas button(String id, String caption); // a regular button
    Canvas button(String id, String caption, String icon); // a regular button with icon
    Canvas button(String id, int width); // a default height button
    Canvas button(String id, int width, int height); // a regular button
    Canvas checkbox(String id, String caption, boolean checked); // a check box
    Canvas combo(String id, String[] items); // a string combo box
    /**
     * The list is untyped, so any objects can become items.
     */
    Canvas combo(String id, List items); // an object combo
    Canvas combo(String id, String[] items, int width); // a string combo box of given width
    Canvas editor(String id, int width, int height); // a text edit
    Canvas editor(String id); // a text edit
    Canvas field(String id); // a text field
    Canvas field(String id, int width); // a text field of given width 
    Canvas groupbox(String id, int width, int height); // a frame  with label
    Canvas image(String id, String path); // a image, picture, or whatchamadiggitt!
    Canvas line(int orientation); // line of HORIZONTAL or VERTICAL sort:)
    Canvas listbox(String id, String[] items, int width, int height); // a single select listbox
    /**
     * Menu, tabs and toolbar return their own builder type instead of the Canvas.
     */
    Menu menu(String id); // menu  
    Canvas panel(String id); // a panel
    Canvas table(String id); // guess what this is?
    Canvas table(String id, String[] columns); // a table
    Canvas table(String id, String[] columns, String[][] rows); // a table
    Canvas table(String id, String[] columns, String[][] rows, int width, int height); // a table
    Tabs tabs(String id);
    Canvas text(String id); // guess what this is?
    Toolbar toolbar(String id); 
    /**
     * stackLength is the number of cells in the toolbar.
     */
    Toolbar toolbar(String id, int stackLength); // a horizontal or vertical toolbar with n cells
    Canvas tree(String id); // guess what this is?
    Canvas tree(String id, String root);
    Canvas tree(String id, Object[] nodes);
    /**
     * The width and height overloads fix the size of the built tree.
     */
    Canvas tree(String id, Object[] nodes, int width, int height);
}
