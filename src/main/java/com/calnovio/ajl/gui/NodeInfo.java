/*
 * Tree node extending DefaultMutableTreeNode with two string fields, an icon name and a type, plus
 * a deep clone.
 */
package com.calnovio.ajl.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with an icon name, which IconicCellRenderer looks up, and a type, which WireEvent
 * compares.
 */
public class NodeInfo extends DefaultMutableTreeNode {

	private String icon;
	private String type;

	public NodeInfo(Object userObject) {
		super(userObject);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Copies the icon, the type and a clone of each child, so the copy holds the whole subtree.
	 */
	@Override
	public Object clone() {
		// The inherited clone gives a node with no parent or children that shares the user object;
		// icon and type come along as field copies.
		NodeInfo copy = (NodeInfo) super.clone();
		for (int i = 0; i < getChildCount(); i++) {
			copy.add((DefaultMutableTreeNode) ((DefaultMutableTreeNode) getChildAt(i)).clone());
		}
		return copy;
	}
}
