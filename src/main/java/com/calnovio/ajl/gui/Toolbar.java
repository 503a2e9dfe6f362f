/*
 * Extends a tool bar with chaining methods that add buttons, labels, separators and stretchable
 * glue. Each horizontalGlue call registers the toolbar as its own ComponentListener. On resize,
 * the free width (toolbar width minus the preferred widths of all non-filler children) is split
 * evenly among the glue fillers and layout is rerun at once. Like the other components, it keeps
 * an event script, a window context and a path used to resolve child names.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box.Filler;
import javax.swing.JToolBar;

public class Toolbar extends JToolBar implements ComponentListener, HasWindowContext, EventProducer {

	static Insets margins = new Insets(0, 0, 0, 0); 
	
	/**
	 * The fillers that share the free width, in the order added.
	 */
	List<Filler> glue = new ArrayList<Filler>();
	/**
	 * Cleared whenever content is added and recomputed from preferred widths on resize or in
	 * getGlueSize.
	 */
	int nonFillerWidth;
	
	private String eventScript;
	private WindowContext windowContext;
	private String path;
	
	public Toolbar() {
		super();
	}
	
	/**
	 * Only this constructor turns off floating.
	 */
	public Toolbar(String name) {
		super(name);
		setFloatable(false);
	}

	public Toolbar button(String id, String imgPath) {
		return button(id, imgPath, true);
	}
	
	public Toolbar button(String id, String imgPath, boolean enabled) {
		
		nonFillerWidth = 0;
		return (Toolbar) ToolbarFactory.newButton(this, id, imgPath, enabled);
	}
	
	public Toolbar text(String text) {
		
		nonFillerWidth = 0;
		Text label = new Text(text);
		add(label);
		return this;
	}

	public Toolbar copyableText(String id, String text) {
		
		nonFillerWidth = 0;
		return (Toolbar) ToolbarFactory.newCopyableLabel(this, id, text);
	}

	public Toolbar text(String id, String text) {
		
		nonFillerWidth = 0;
		return (Toolbar) ToolbarFactory.newLabel(this, id, text);
	}
	
	public Toolbar separator() {
		addSeparator();
		return this;
	}
	
	// add glue whose width is recomputed to share the toolbar's free space
	// whenever the toolbar is resized
	public Toolbar horizontalGlue() {
		addComponentListener(this);
		Filler fill = new SpecialGlue(this);
		glue.add(fill);
		add(fill);
		return this;
	}

	public static void main(String[] args) {
		Toolbar t = new Toolbar("Hi");
		t.horizontalGlue();
		System.out.println(t);
	}

	@Override
	public void componentHidden(ComponentEvent ce) {}

	@Override
	public void componentMoved(ComponentEvent ce) {
	}

	@Override
	public void componentResized(ComponentEvent ce) 
	{
		int width = getWidth();
		
		// Measurement only happens once glue exists; the filler loop below does nothing when the
		// list is empty.
		if (glue.size() > 0) {
			nonFillerWidth = 0;
			for (int i=0; i < getComponentCount(); i++) {
				Component c = getComponentAtIndex(i);
				if (! (c instanceof Filler)) {
					nonFillerWidth += c.getPreferredSize().getWidth();
				}
			}
		}
		
		if (width > 0) {

			for (Filler filler : glue) {
				// Example: width 600, non-filler children 300, two glue fillers, so each prefers
				// (300/2)-5 = 145.
				filler.setPreferredSize(new Dimension((width - nonFillerWidth) / glue.size() - 5, 0));
			}
			// Lays out immediately so the new filler sizes take effect in this resize.
			getLayout().layoutContainer(this);
		}
	}
	
	/**
	 * Computes one filler's share the same way as componentResized. At least one horizontalGlue is
	 * required, since it divides by the glue count.
	 */
	public Dimension getGlueSize() {
		
		if (glue.size() > 0) {
			nonFillerWidth = 0;
			for (int i=0; i < getComponentCount(); i++) {
				Component c = getComponentAtIndex(i);
				if (! (c instanceof Filler)) {
					nonFillerWidth += c.getPreferredSize().getWidth();
				}
			}
		}
		
		return new Dimension((getWidth() - nonFillerWidth) / glue.size() - 5, 0);	
	}

	@Override
	public void componentShown(ComponentEvent ce) {}
	
	public Toolbar events(String eventScript) {
		
		this.eventScript = eventScript;
		return this;
	}

	@Override
	public String events() {
		return eventScript;
	}

	@Override
	public WindowContext getWindowContext() {
		return windowContext;
	}

	@Override
	public void setWindowContext(WindowContext context) {
		this.windowContext = context;
	}

	@Override
	public String path() {
		return path;
	}

	@Override
	public void path(String path) {
		this.path = path;
	}
	
	/**
	 * Resolves the name below this toolbar's path and needs windowContext set.
	 */
	public <T> T get(String path) {
		return windowContext.get(this.path+"/"+path);
	}
	
	
}
