/*
 * Text-only list entry; equality and hash follow the text, null included, so items built from the
 * same string are interchangeable in models and hash collections.
 */
package com.calnovio.ajl.gui;

/**
 * An item of a list or combo model. Items with the same text are equal, so a combo selects an item
 * from a new ListItemInfo holding its text.
 */
public class ListItemInfo {

	private String text;

	public ListItemInfo(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ListItemInfo && java.util.Objects.equals(text, ((ListItemInfo) o).text);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(text);
	}

	/**
	 * Lists and combos show the text.
	 */
	@Override
	public String toString() {
		return text;
	}
}
