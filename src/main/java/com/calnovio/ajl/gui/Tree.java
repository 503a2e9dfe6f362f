/*
 * Wraps a Swing tree so that a user's choice of node is handed to EventDispatcher together with
 * the tree. By default every selection change is dispatched. wantClicks can switch the tree to
 * dispatching mouse clicks instead. WindowContext.attach gives the tree its window context and
 * path, which get() then uses to resolve names relative to the tree. saveState and restoreState
 * keep expanded branches open across a model refresh, and must be called in that order.
 */
package com.calnovio.ajl.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class Tree extends JTree implements TreeSelectionListener,MouseListener,EventProducer,HasWindowContext {

	/**
	 * Created lazily by setProperty, so getProperty treats a null map as holding no properties.
	 */
	Map<String,Object> property;

	private String eventScript;
	private WindowContext windowContext;
	private String path;

	/**
	the enumeration stored in state stores tree expansion UI state
	*/
	private Enumeration state;

	private static Logger log = Logger.getLogger(Tree.class);

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		log.trace("tree selection event fired");
		// The cast assumes every node in the model is a NodeInfo. A null result means the
		// selection was cleared, and then nothing is dispatched.
		NodeInfo node = (NodeInfo)getLastSelectedPathComponent();
		if(node == null) {
			return;
		}
		EventDispatcher.dispatch(this,node);
	}

	/**
	 * Each constructor registers the tree as its own selection listener, so selection dispatch
	 * works whichever constructor is used.
	 */
	public Tree() {
		addTreeSelectionListener(this);
	}
	public Tree(Object[] items) {
		super(items);
		addTreeSelectionListener(this);
	}
	public Tree(Vector<?> items) {
		super(items);
		addTreeSelectionListener(this);
	}
	public Tree(Hashtable<?,?> entries) {
		super(entries);
		addTreeSelectionListener(this);
	}
	public Tree(TreeNode root) {
		super(root);
		addTreeSelectionListener(this);
	}
	public Tree(TreeModel model) {
		super(model);
		addTreeSelectionListener(this);
	}
	public Tree(TreeNode root,boolean asksAllowsChildren) {
		super(root,asksAllowsChildren);
		addTreeSelectionListener(this);
	}

	// EventProducer interface

	public Tree events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	// Tree interface

	private int wantClicks = SINGLE_CLICKS;

	public static final int SINGLE_CLICKS = 1;
	public static final int DOUBLE_CLICKS = 2;
	public static final int BOTH = 3;

	/**
	 * For DOUBLE_CLICKS or BOTH, selection events stop being dispatched and mouseClicked takes
	 * over. SINGLE_CLICKS only records the value and leaves the listeners as they are.
	 */
	public Tree wantClicks(int clicks) {
		wantClicks = clicks;
		if(DOUBLE_CLICKS==clicks || BOTH == clicks) {
			removeTreeSelectionListener(this);
			addMouseListener(this);
		}
		return this;
	}

	// property interface

	public <T> T getProperty(String key) {
		// The cast is unchecked: a mismatched T fails with ClassCastException only where the
		// caller assigns the result.
		return property==null ? null : (T)property.get(key);
	}

	public void setProperty(String key,Object value) {
		if(property==null) {
			property = new HashMap<String,Object>();
		}
		property.put(key,value);
	};

	// EventProducer interface

	public String events() { return eventScript; }

	// HasWindowContext interface

	public WindowContext getWindowContext() {
		return windowContext;
	}

	public void setWindowContext(WindowContext context) {
		windowContext = context;
	}

	public String path() { return path; }

	public void path(String path) {
		this.path = path;
	}

	public <T> T get(String path) {
		// Resolves a name relative to this tree: a tree registered at /main/tree asking for
		// "nodes" looks up /main/tree/nodes. It needs the window context set by attach first, or
		// it throws NullPointerException.
		return windowContext.get(this.path + "/" + path);
	}

	public NodeInfo getSelectedNode() {
		return (NodeInfo)getLastSelectedPathComponent();
	}

	public void select(NodeInfo node) {
		// Adds to the current selection rather than replacing it. While the selection listener is
		// installed, this also fires valueChanged and a dispatch.
		addSelectionPath(new TreePath(node.getPath()));
		updateUI();
	}

	/**
	test if the first path is a descendant of the second path
	*/
	private boolean isDescendant(TreePath path1,TreePath path2) {
		// Walks path1 up to path2's length and then compares. For example, [root,a,b] against
		// [root,a] steps up once to [root,a] and returns true. Equal lengths return false, so a
		// path is not its own descendant.
		int count1 = path1.getPathCount();
		int count2 = path2.getPathCount();
		if(count1<=count2) {
			return false;   
		}
		while(count1!=count2) {
			path1 = path1.getParentPath();
			count1--;       
		}
		return path1.equals(path2);
	}



	/**
	save the current UI state of the tree to be restored later (typically right after refreshing a model)
	*/
	public void saveState() {
		// getExpandedDescendants returns null when the root is not expanded, and restoreState
		// allows for that.
		state = getExpandedDescendants(new TreePath(getModel().getRoot()));
	}

	/**
	restore the saved UI state to the tree (typically right after refreshing a model)
	*/
	public void restoreState() {
		// The enumeration is used up as paths are expanded, so a second restore without a new
		// saveState expands nothing. TreePath compares its nodes with equals, so the refreshed
		// model needs nodes equal to the old ones for their branches to reopen.
		if (state != null) {
			while(state.hasMoreElements()){
				TreePath treePath = (TreePath)state.nextElement();
				expandPath(treePath);
			}
		}
	}

	// MouseListener (interface)

	public void mousePressed(MouseEvent event) {
		if(event.getClickCount() == 2) {
		}
	}
	public void mouseEntered(MouseEvent event) {
	}
	public void mouseExited(MouseEvent event) {
	}
	public void mouseClicked(MouseEvent e) {
		log.trace("click fired:" + e.getClickCount());

		// A value of -1 means the click landed outside any row, for example on blank space below
		// the last node, and it is ignored. The node dispatched is the current selection, not
		// necessarily the row under the cursor.
		int selRow = getRowForLocation(e.getX(), e.getY());

		if(selRow != -1) {

			int clicks = e.getClickCount();

			NodeInfo node = (NodeInfo)getLastSelectedPathComponent();
			if(node == null) {
				return;
			}

			// With DOUBLE_CLICKS only the second click is dispatched. With BOTH every click is
			// dispatched, so one double-click sends two events, with counts 1 and 2.
			if((wantClicks == DOUBLE_CLICKS && clicks==2) || wantClicks==BOTH) {
				EventDispatcher.dispatch(this,node,clicks);
			}
		}
	}
	public void mouseReleased(MouseEvent event) {
	}
}
