package com.calnovio.ajl.gui;

import com.calnovio.ajl.HashObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TreeUtils  {
	/**
	creates a NodeInfo tree from a nested array.
	the first element is the node itself, every following element is a child;
	a child that is itself an array becomes a subtree built the same way.
	*/
	public static DefaultMutableTreeNode convertToNodes(Object nodes[]) {

		// first object in the array is the root node
		DefaultMutableTreeNode node = new NodeInfo(nodes[0]);

		// iterate through each object in the array and build the tree model
		for(int i=1;i<nodes.length;i++) {
			Object nodeSpecifier = nodes[i];
			DefaultMutableTreeNode child;
			if(nodeSpecifier instanceof Object[]) {
				child = TreeUtils.convertToNodes((Object[])nodeSpecifier);
			} else {
				child = new NodeInfo(nodeSpecifier);
			}
			node.add(child);
		}
		return node;
	}

	/**
	 * Unlike the one-argument form, every element becomes a child of root. Nested arrays still use
	 * their first element as the subtree root.
	 */
	public static DefaultMutableTreeNode convertToNodes(DefaultMutableTreeNode root,Object nodes[]) {
		DefaultMutableTreeNode node = root;

		for(int i=0;i<nodes.length;i++) {
			Object nodeSpecifier = nodes[i];
			DefaultMutableTreeNode child;
			if(nodeSpecifier instanceof Object[]) {
				child = TreeUtils.convertToNodes((Object[])nodeSpecifier);
			} else {
				// A null element throws here.
				System.out.println("creating node for: " + nodeSpecifier + " class:" + nodeSpecifier.getClass().getName());
					child = new NodeInfo(nodeSpecifier);
			}
			node.add(child);
		}
		return node;
	}



	/**
	creates a HashObject of the direct children of a DefaultMutableTreeNode, keyed by their user objects
	 */
	public static HashObject toHash(DefaultMutableTreeNode node,int depth) {
		HashObject ho = new HashObject();
		Enumeration e = node.children();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
			// Each child is stored under its user object.
			ho.put(n.getUserObject(),n);
		}
		return ho;
	}


	/**
	takes a collection of HashObject's and creates tree nodes from a field
	*/

	public static HashObject populateList(DefaultMutableTreeNode root,ArrayList<HashObject> list,String col,String type) {
		DefaultMutableTreeNode node = root;
		NodeInfo child=null;
		HashObject nodes = new HashObject();
		for(HashObject ho : list) {
			// One NodeInfo child per row, holding that row's column value, with icon and type set
			// from type. The returned HashObject maps each value to its node.
			child = new NodeInfo(ho.get(col));
			child.setIcon(type);
			node.add(child);
			child.setType(type);
			nodes.put(ho.get(col),child);
		}
		return nodes;
	}

	public static HashObject populateList(DefaultMutableTreeNode root,ArrayList<HashObject> list,int col,String type) {
		DefaultMutableTreeNode node = root;
		NodeInfo child=null;
		HashObject nodes = new HashObject();
		for(HashObject ho : list) {
			child = new NodeInfo(ho.get(col));
			child.setIcon(type);
			node.add(child);
			child.setType(type);
			nodes.put(ho.get(col),child);
		}
		return nodes;
	}


	public static HashObject populateList(DefaultMutableTreeNode root,List list,String type) {
		DefaultMutableTreeNode node = root;
		NodeInfo child=null;
		HashObject nodes = new HashObject();
		// Elements that are not Strings throw ClassCastException.
		for(String s : (List<String>)list) {
			child = new NodeInfo(s);
			child.setIcon(type);
			node.add(child);
			nodes.put(s,child);
			child.setType(type);
		}
		return nodes;
	}

	public static void copyTreeModel(Tree src,Tree tgt) {
		tgt.setCellRenderer(src.getCellRenderer());
		// The target must use a DefaultTreeModel, and the source root must be a NodeInfo. The
		// renderer is shared, not copied.
		DefaultTreeModel tgtModel = (DefaultTreeModel)tgt.getModel();
		tgtModel.setRoot((TreeNode)((NodeInfo)src.getModel().getRoot()).clone());
		tgt.updateUI();
	}
}
