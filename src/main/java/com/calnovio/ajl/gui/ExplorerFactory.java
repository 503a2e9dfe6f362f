/*
 * Builds a file explorer rooted at a start path, attaches its scroll pane under id plus
 * "ScrollPane", and registers the explorer through navOnly.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.gui.fileexplorer.FileExplorer;

import javax.swing.JScrollPane;

public class ExplorerFactory extends WidgetFactory {
	
	static Layout newFileExplorer(Layout layout, String id, String startPath) {
		FileExplorer explorer = new FileExplorer(startPath);
		explorer.setName(id);
		JScrollPane listScroller = new JScrollPane(explorer);
		attach(layout, id + "ScrollPane", listScroller);
		return navOnly(layout, id, explorer);
	}

}
