/*
 * Creates text fields, password fields and text areas, names each one with its interned id, sizes
 * it, and attaches it to a Layout through WidgetFactory helpers. Text areas are wrapped in a
 * scroll pane, and navOnly registers both the area and the pane, the pane under the id plus
 * "ScrollPane".
 */
package com.calnovio.ajl.gui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class FieldFactory extends WidgetFactory {

	static Layout newField(Layout layout, String f) {
		Field field = new Field(15);
		field.setName(f.intern());
		// Setting maximum and minimum to the 15-column preferred size pins the field, so the
		// layout cannot stretch or shrink it.
		field.setMaximumSize(field.getPreferredSize());
		field.setMinimumSize(field.getPreferredSize());
		return attach(layout, f, field);
	}

	static Layout newField(Layout layout, String f, int width) {
		Field field = new Field();
		field.setName(f.intern());
		Dimension d = field.getPreferredSize();
		// Only the width is replaced; the default height is kept, so a width of 200 gives 200 by
		// the usual field height.
		d = new Dimension(width, (int) d.getHeight());
		field.setPreferredSize(d);
		return attach(layout, f, field);
	}

	static Layout newPasswordField(Layout layout, String f, int width) {
		Password field = new Password();
		field.setName(f.intern());
		Dimension d = field.getPreferredSize();
		d = new Dimension(width, (int) d.getHeight());
		field.setPreferredSize(d);
		return attach(layout, f, field);
	}

	/**
	 * Any layout that is not a Split is cast to Multilayout, and the editor fills the center of
	 * its border layout.
	 */
	static void add(Layout layout, String id, JScrollPane editor) {
		// Components are attached differently when the layout is a split.
		if (layout instanceof Split) {
			((Split) layout).addComponent(id, editor);
		} else {
			((Multilayout) layout).getBorderLayout().center(editor);
		}
	}

	static Layout newTextArea(Layout layout, String id, Dimension size) {
		TextArea textArea = new TextArea();
		textArea.setName(id.intern());
		// On Windows the area takes a label's font.
		if (LF.isWin)
			textArea.setFont((new JLabel()).getFont());
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(size);
		// The sized variant attaches the scroll pane under the plain id, while the variant below
		// places it with add.
		attach(layout, id, scrollPane);
		navOnly(layout, id + "ScrollPane", scrollPane);
		return navOnly(layout, id, textArea);
	}

	static Layout newTextArea(Layout layout, String id) {
		TextArea textArea = new TextArea();
		textArea.setName(id.intern());
		if (LF.isWin)
			textArea.setFont((new JLabel()).getFont());
		textArea.setBackground(Color.WHITE);
		JScrollPane scrollPane = new JScrollPane(textArea);
		add(layout, id, scrollPane);
		navOnly(layout, id + "ScrollPane", scrollPane);
		return navOnly(layout, id, textArea);
	}

    public static void main(String[] args) {
        String s = "--select version()";
        s = s.replace("--", "#");
        System.out.println(s);
    }
}
