/*
 * Supplies keyboard focus order for a Frame or Dialog from a fixed list of component paths,
 * installing itself as that window's traversal policy in the constructor. The current component is
 * mapped to a path: path() for HasWindowContext components, otherwise "/" plus its name. That path
 * is stepped one place forward or back with wrap-around and resolved through the window context.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class TabOrder extends FocusTraversalPolicy{
	WindowContext context;
	List<String> order = new ArrayList<String>();
	public TabOrder(Canvas c, String[] list) {
		order.addAll(Arrays.asList(list));
		context = c.getWindowContext();
		if (c instanceof Frame)
			((Frame)c).setFocusTraversalPolicy(this);
		else if (c instanceof Dialog) 
			((Dialog) c).setFocusTraversalPolicy(this);
		else
			throw new RuntimeException("Im sorry only frame and dialogs can use this tab order");
	}

	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		String id = aComponent instanceof HasWindowContext ? ((HasWindowContext) aComponent).path() : "/" + aComponent.getName();
		// A component not in the list gives indexOf -1, so focus moves to the first entry. After
		// the last of three entries, index 3 wraps to 0.
		int idx = order.indexOf(id)+1;
		idx = idx >= order.size() ? 0 : idx;
		JComponent next = context.get(order.get(idx));
		// Disabled components are skipped by stepping again from them. With none enabled there is
		// no next one.
		if (! next.isEnabled())
			return anyEnabled() ? getComponentAfter(focusCycleRoot,next) : null;
		return next;
	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		String id = aComponent instanceof HasWindowContext ? ((HasWindowContext) aComponent).path() : "/" + aComponent.getName();
		int idx = order.indexOf(id) - 1;
		// Stepping back from the first entry, or from an unlisted one (-1 - 1 = -2), wraps to the
		// last entry.
		if (idx < 0 )
			idx = order.size() -1;
		JComponent next = context.get(order.get(idx));
		if (! next.isEnabled())
			return anyEnabled() ? getComponentBefore(focusCycleRoot,next) : null;
		return next;
	}

	private boolean anyEnabled() {
		for (String path : order)
			if (((Component) context.get(path)).isEnabled())
				return true;
		return false;
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		return context.get(order.get(0));
	}
	
	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		return context.get(order.get(order.size() -1));
	}
	
	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		return context.get(order.get(0));
	}
}
