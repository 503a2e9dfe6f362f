/*
 * Lays out components in rows on top of SpringLayout. Each addComponent pins the new component's
 * West edge to the previous one in the row, a tab stop or the container. It pins its North edge to
 * the last component of the previous row, a chosen baseline component or the container. Calls such
 * as space, vspace, tab and baseline set offsets and anchors that the next addComponent uses.
 * Space, the tab and the user left constraint are cleared after each add, while nextRow resets
 * vspace and the top constraint and moves the row pointers on.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

public class TabLayoutManager extends SpringLayout implements LayoutMgr {
	int scrollerCount = 0;
	boolean center = false;
	boolean centerGroup = false;
	Container container;
	Component currentTab;
	/**
	 * Tab stops in setTab order. tab(n) reads them 1-based, so tab(1) is the first and an n past
	 * the end throws IndexOutOfBoundsException.
	 */
	List tabs = new ArrayList();
	int space = 0;
	int vspace = 0;
	int labelCount = 0;
	int pad = 5;
	int internal_pad_left = 7;
	int internal_pad_top = 5;
	String userTopConstraint = null;
	String userLeftConstraint = null;
	Component lastRowBaseline = null;
	Component currentBaseline = null;
	
	/**
	 * Takes the largest East and South spring values across children, so every child needs
	 * constraints from addComponent first. Components whose name starts with gb, and JButtons when
	 * LF.isMac is set, count 2 pixels narrower. Example: largest East 300, largest South 200 and
	 * insets of 10 give 320 by 220.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int bigY = 0;
		int bigX = 0;
		for (Component c:parent.getComponents()) {
			if (isGB(c)) {
				bigX = Math.max(bigX,getConstraints(c).getConstraint("East").getValue() - 2);
			} else if(LF.isMac && c instanceof JButton) {
				bigX = Math.max(bigX,getConstraints(c).getConstraint("East").getValue() - 2);
			}else {
				bigX = Math.max(bigX,getConstraints(c).getConstraint("East").getValue());
			}
			bigY = Math.max(bigY,getConstraints(c).getConstraint("South").getValue());
		}
		Insets insets = parent.getInsets();
		return new Dimension(bigX+insets.left*2,bigY+insets.bottom*2);
	}

	TabLayoutManager(Container c) { container = c; }

	public void space(int space){ this.space = space; }

	Component lastComponentInRow;
	Component lastComponent;
	
	public void baseline() {
		currentBaseline = lastComponentInRow;
	}

	public void baseline(Object o) {
		Component c = (Component) o;
		if (c == null)
			lastRowBaseline = container;
		else
			lastRowBaseline = c;
	}

	public void baseline(Object o , String topConstraint ) {
		Component c = (Component) o;
		if (c == null)
			lastRowBaseline = container;
		else
			lastRowBaseline = c;
		userTopConstraint = topConstraint;
	}

	public void baseline(Object o , String topConstraint, String leftConstraint ) {
		Component c = (Component) o;
		if (c == null)
			lastRowBaseline = container;
		else
			lastRowBaseline = c;
		userTopConstraint = topConstraint;
		userLeftConstraint = leftConstraint;
	}

	public void vspace(int vspace){
		this.vspace = vspace;
	}

	public void tab(int t) {
		currentTab = (Component) tabs.get(t-1);
	}

	public void setTab(){
		tabs.add(lastComponentInRow == null ? lastComponent:lastComponentInRow);
	}

	public void nextRow() {
		vspace = 0;
		userTopConstraint=null;
		lastComponent = lastComponentInRow;
		lastComponentInRow = null;
		// A row that set its own baseline passes none on to the next row. Otherwise the component
		// marked by baseline() becomes the next row's anchor, and null falls back to
		// lastComponent.
		lastRowBaseline = lastRowBaseline == null ? currentBaseline : null;
		currentBaseline = null;
	}

	public void center() {
		center = true;
	}

	public void centerGroup() {
		centerGroup = true;
	}

	public void centerDone() {
		centerGroup = false;
	}

	public void addComponent(String id, Component o) { 
		Component top = lastRowBaseline != null ? lastRowBaseline : (lastComponent == null ? container : lastComponent);
		Component left = currentTab != null ? currentTab : (lastComponentInRow == null ? container : lastComponentInRow);
		String leftConstraint = userLeftConstraint == null ? (left == currentTab || left == container ? "West" : "East") : userLeftConstraint; 
		if (userTopConstraint != null)
			System.out.println("userTopConstraint:" + userTopConstraint);
		String topConstraint = userTopConstraint == null ? (top == container ? "North" : (isGB(top) ||  top instanceof JScrollPane ? "North" : "South" )) : userTopConstraint;
		// Example: the second component of a row after space(5) gets its West edge 7 + 5 past the
		// first one's East, plus the AlignmentHacks term when LF.isMac is set. Its North edge sits
		// 5 plus vspace plus the BaselineHacks value below the previous row's last component, or
		// level with that component's top when it is a gb component or a JScrollPane.
		int leftSpring = left != container && left != currentTab ? internal_pad_left : 0 ;
		int topSpring = top == container ? 0 : internal_pad_top;
		topSpring += BaselineHacks.getBaseline(o) ;
		putConstraint("West", o, leftSpring + space + (LF.isMac ? AlignmentHacks.getLeftAlignHacks(o,currentTab,left) : 0  ), leftConstraint, left);
		putConstraint("North", o, topSpring + vspace, topConstraint, top);
		space = 0;
		lastComponentInRow = o;
		container.add(o);
		currentTab = null;
		userLeftConstraint = null;
	}
	
	private boolean isGB(Component top) {
		 if (top.getName() == null)
			 return false;
		 return top.getName().startsWith("gb");
	}

	public static void main(String[] args) {
		GUIUtils.setNativeLookAndFeel();
		Dialog dlg = new Dialog("helpDialog","SQL Help");
		dlg.events("helpDialogEvents");
		dlg.tabLayout();
		dlg.insets(10,10);
		dlg.
		 tree("helpTree",new Object[]{"A Tree"},250,350).
		 	space(5).vspace(-8).
		 	text("No Topic Selected",250).
		 		setTab().nextRow().
		 baseline((Component) dlg.get("helpTreeScrollPane")).vspace(15).tab(1).
		 		textArea("helpText",400,150).nextRow().
	  					visible();	
	}

	private boolean isLine(Component o){
		return ((JComponent) o).getName() != null && ((JComponent) o).getName().equals("line");
	}
}
