/*
 * Builds toolbars and the buttons, labels and copyable labels placed on them, and registers each
 * one by id in the window context through the navOnly helpers. A toolbar is docked north in a
 * canvas's border layout. Widgets are added to their toolbar or status bar directly, and navOnly
 * then records them under the parent's path. Every widget method returns what navOnly returns.
 * Each attach overload it reaches returns the parent it was given, so the result is the toolbar or
 * status bar, not the new widget.
 */
package com.calnovio.ajl.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class ToolbarFactory extends WidgetFactory {

	static Insets margins = new Insets(0,0,0,0);
	
	/**
	 * The toolbar goes into the layout through north() before it is registered, and the 5-pixel
	 * left inset keeps the first widget off the window edge.
	 */
	static Toolbar newToolbar(Canvas layout,String id) {
		final Toolbar t = new Toolbar(id.intern());
		
		BorderLayoutManager mgr = layout.getBorderLayout();
		
		t.setBorder(new EmptyBorder(0,5,0,0));
		t.setFocusable(false);
		mgr.north(t);
		navOnly(layout, id, t);
		return t;
	}

	static Toolbar newToolbar(Canvas layout,String id,int height) {
		final Toolbar t = new Toolbar(id.intern());
		t.setBorder(new EmptyBorder(0,5,0,0));
		t.setFocusable(false);
		t.setPreferredSize(new Dimension(0,height));
		BorderLayoutManager mgr = layout.getBorderLayout();
		mgr.north(t);
		navOnly(layout, id, t);
		return t;
	}

	public static HasWindowContext newButton(Toolbar toolbar,String id,String imgPath) {
		final ToolbarButton button = new ToolbarButton(imgPath);
		// The button is its own action listener, so a click reaches it without any outside
		// listener.
		button.addActionListener(button);
		button.setToolTipText(id);
		button.setName(id.intern());
		toolbar.add(button);
		return navOnly(toolbar,id,button);
	}

	public static HasWindowContext newButton(Toolbar toolbar,String id,String imgPath,boolean enabled) {
		final ToolbarButton button = new ToolbarButton(imgPath);
		button.addActionListener(button);
		button.setToolTipText(id);
		button.setName(id);
		// The enabled state is set before the button goes on the toolbar, so it never shows in the
		// wrong state.
		button.setEnabled(enabled);
		toolbar.add(button);
		return navOnly(toolbar,id,button);
	}
	
	public static HasWindowContext newButton(StatusBar statusBar,String id,String imgPath) {
		final ToolbarButton button = new ToolbarButton(imgPath);
		button.addActionListener(button);
		button.setToolTipText(id);
		button.setName(id.intern());
		statusBar.add(button);
		return navOnly(statusBar,id,button);
	}

	public static HasWindowContext newLabel(Toolbar toolbar,String id,String text) {
		final Text label = new Text(text);
		label.setName(id.intern());
		toolbar.add(label);
		return navOnly(toolbar,id,label);
	}

	public static HasWindowContext newCopyableLabel(Toolbar toolbar,String id,String text) {
		// a read-only field styled like a label, so its text can be selected and copied
		final Field f = new Field(50);
		f.setName(id);
		f.setText(text);
		f.setBorder(BorderFactory.createEmptyBorder());
		f.setEditable(false);
		f.setBackground((Color)UIManager.get("Label.background"));
		f.setForeground((Color)UIManager.get("Label.foreground"));
		f.setFont((Font)UIManager.get("Label.font"));
		toolbar.add(f);
		f.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {

				if(me.getButton()!=MouseEvent.BUTTON1) {
					return;
				}

				// Only left clicks act: the whole text is selected and copied to the system
				// clipboard, then the field's postTip action shows the "(copied)" tooltip at once
				// instead of after the hover delay. The null check covers an action map with no
				// postTip entry.
				f.selectAll();
				f.copy();
				f.setToolTipText("(copied)");
				// show the "(copied)" tooltip now and hide it again shortly afterwards
				Action action;
				action = f.getActionMap().get("postTip");
				if(action!=null) {
					action.actionPerformed(new ActionEvent(f,ActionEvent.ACTION_PERFORMED,"postTip"));
				}
				// A separate daemon thread does the 350 ms wait so the event thread is not
				// blocked, and being a daemon it never keeps the JVM alive. It hands the reset
				// back through invokeLater because Swing components must be changed on the event
				// thread. Clearing the tooltip text before hideTip stops "(copied)" from showing
				// on a later hover. If the sleep is interrupted, the exception is swallowed and
				// the tooltip stays set.
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(350);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									f.setToolTipText(null);
									Action action = f.getActionMap().get("hideTip");
									if(action!=null) {
										action.actionPerformed(new ActionEvent(f,ActionEvent.ACTION_PERFORMED,"hideTip"));
									}
								}
							});
						} catch(Exception e) {}
					}
				});
				t.setName("copyableLabel copy tooltip thread");
				t.setDaemon(true);
				t.start();
			}
		});
		return navOnly(toolbar,id,f);
	}
}
