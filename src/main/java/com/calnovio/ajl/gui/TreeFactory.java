/*
 * Each overload builds a root node, from nothing, a caption or TreeUtils.convertToNodes, and hands
 * it to one private builder that wraps a Tree in a named scroll pane, optionally sized.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds a Tree of NodeInfo nodes. Its scroll pane is attached as id plus "ScrollPane", and the
 * tree itself is passed to navOnly under id.
 */
public class TreeFactory extends WidgetFactory {

	static Layout newTree(Layout layout, String id) {
		// The root carries a null user object.
		return newTree(layout, id, new NodeInfo(null), null);
	}

	static Layout newTree(Layout layout, String id, String rootContent) {
		return newTree(layout, id, new NodeInfo(rootContent), null);
	}

	/**
	 * data follows TreeUtils.convertToNodes: the first element is the root.
	 */
	static Layout newTree(Layout layout, String id, Object[] data) {
		return newTree(layout, id, TreeUtils.convertToNodes(data), null);
	}

	static Layout newTree(Layout layout, String id, Object[] data, int width, int height) {
		return newTree(layout, id, TreeUtils.convertToNodes(data), new Dimension(width, height));
	}

	private static Layout newTree(Layout layout, String id, DefaultMutableTreeNode root, Dimension size) {
		Tree tree = new Tree(root);
		tree.setName(id.intern());
		JScrollPane scrollPane = new JScrollPane(tree);
		if (size != null) {
			scrollPane.setPreferredSize(size);
		}
		scrollPane.setName(id + "ScrollPane");
		// The scroll pane is what enters the layout; the tree itself goes only through navOnly.
		// For id "files" the pane is named "filesScrollPane".
		attach(layout, id + "ScrollPane", scrollPane);
		return navOnly(layout, id, tree);
	}
}
