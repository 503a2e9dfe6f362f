/*
 * Renders tree nodes with icons chosen per node: the constructor loads each image path into a map
 * keyed by its bare file name. At render time, a node that is a NodeInfo and names an icon gets
 * the matching image instead of the default one.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Add specific icons to nodeInfo
 */
public class IconicCellRenderer extends DefaultTreeCellRenderer {
	Map<String, Icon> icons = new HashMap<String, Icon>();

	/**
	 * @param icons image paths; each icon is keyed by its file name without extension
	 */
	public IconicCellRenderer(String... icons) {
		for (String iconPath : icons) {
			// Key is the text between the last '/' and the last '.'; for example
			// "images/table.gif" gives start 7 and key "table". A path with no '.' after its last
			// '/' throws at the substring call.
			int start = iconPath.lastIndexOf('/') + 1;
			this.icons.put(iconPath.substring(start, iconPath
					.lastIndexOf(".")), new ImageIcon(iconPath));
		}
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);

		if (value instanceof NodeInfo) {
			if (((NodeInfo) value).getIcon() != null) {
				// A name missing from the map makes get return null, so setIcon(null) leaves that
				// node with no icon at all.
				setIcon(icons.get(((NodeInfo) value).getIcon()));
			}
		}

		// Clears any tooltip left from the previous node, because the same renderer instance is
		// reused for every row.
		setToolTipText(null);

		return this;
	}

	public static void main(String[] args) {
		new IconicCellRenderer("images/table.gif");
	}
}
