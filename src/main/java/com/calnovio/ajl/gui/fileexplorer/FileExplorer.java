/*
 * Browses the file system as a JTree whose nodes are File objects, listed on demand by the nested
 * model. Selection changes and mouse clicks both go to EventDispatcher with this tree as source:
 * selection passes the selected File, a click passes the File under the pointer and the click
 * count, so one click can produce both events.
 */
package com.calnovio.ajl.gui.fileexplorer;

import com.calnovio.ajl.gui.EventDispatcher;
import com.calnovio.ajl.gui.EventProducer;
import com.calnovio.ajl.gui.HasWindowContext;
import com.calnovio.ajl.gui.WindowContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the files and folders under a start path; a folder opens to show its entries. Selecting
 * an entry dispatches its File, and a click dispatches the File under the pointer with the click
 * count.
 */
public class FileExplorer extends JTree implements TreeSelectionListener, HasWindowContext, EventProducer {

	private String path;
	private String eventScript;
	private WindowContext windowContext;

	public FileExplorer(String startPath) {
		super(new FileTreeModel(new File(startPath)));
		addTreeSelectionListener(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicks outside any row give a null path and dispatch nothing.
				TreePath clicked = getPathForLocation(e.getX(), e.getY());
				if (clicked != null) {
					EventDispatcher.dispatch(FileExplorer.this, (File) clicked.getLastPathComponent(), e.getClickCount());
				}
			}
		});
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Null when the selection is cleared, which is then not dispatched.
		File file = (File) getLastSelectedPathComponent();
		if (file != null) {
			EventDispatcher.dispatch(this, file);
		}
	}

	/**
	 * Entries show their own name; the root shows its whole path.
	 */
	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		File file = (File) value;
		// The root is recognised by identity against the model's root.
		return file == getModel().getRoot() ? file.getPath() : file.getName();
	}

	public String path() {
		return path;
	}

	public void path(String path) {
		this.path = path;
	}

	public WindowContext getWindowContext() {
		return windowContext;
	}

	public void setWindowContext(WindowContext context) {
		this.windowContext = context;
	}

	public FileExplorer events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	public <T> T get(String path) {
		return windowContext.get(this.path + "/" + path);
	}

	/**
	 * Reads a folder's entries, sorted by name, each time the tree asks for them.
	 */
	private static class FileTreeModel implements TreeModel {
		private final File root;

		FileTreeModel(File root) {
			this.root = root;
		}

		private static File[] entries(Object folder) {
			// listFiles returns null for a plain file or an unreadable folder; both are shown as
			// having no entries.
			File[] files = ((File) folder).listFiles();
			if (files == null) {
				return new File[0];
			}
			// File ordering compares paths, which within one folder matches ordering by name; case
			// sensitivity follows the platform.
			Arrays.sort(files);
			return files;
		}

		public Object getRoot() {
			return root;
		}

		public Object getChild(Object parent, int index) {
			// The folder is listed again on every call, so an index refers to its current sorted
			// listing.
			return entries(parent)[index];
		}

		public int getChildCount(Object parent) {
			return entries(parent).length;
		}

		public boolean isLeaf(Object node) {
			// Anything that is not a directory, including a path that no longer exists, is a leaf.
			return !((File) node).isDirectory();
		}

		public int getIndexOfChild(Object parent, Object child) {
			return Arrays.asList(entries(parent)).indexOf(child);
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		/**
		 * Listeners are not kept, so the model sends no change events; the tree sees disk changes
		 * only when it asks again.
		 */
		public void addTreeModelListener(TreeModelListener l) {
		}

		public void removeTreeModelListener(TreeModelListener l) {
		}
	}
}
