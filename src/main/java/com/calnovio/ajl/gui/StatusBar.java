/*
 * A status panel that holds text, buttons and stretchable glue fillers, with children added
 * through add so that named ones go to navOnly. Glue made by horizontalGlue asks getGlueSize for
 * its width: the bar width left after the preferred widths of the non-filler children, split
 * evenly among the fillers, minus 5 pixels. componentResized sets the same share on resize and
 * lays the bar out again. Lookups go through the shared WindowContext under this bar's path.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box.Filler;
import javax.swing.JPanel;

public class StatusBar extends JPanel implements HasWindowContext, ComponentListener, EventProducer {
	
	Map<String, Object> properties;
	WindowContext windowContext;
	private String path;
	private String eventScript;
	/**
	 * Sum of the non-filler children's preferred widths, recomputed only while glue exists; the
	 * builder methods reset it to 0.
	 */
	int nonFillerWidth;
	/**
	 * One filler per horizontalGlue call; the spare width is divided among them.
	 */
	List<Filler> glue = new ArrayList<Filler>();
	
	public StatusBar(){}
	
	public StatusBar(String name) {
		setName(name);
	}
	
	public StatusBar button(String id, String caption) {
		// A new child changes the total, so the sum is cleared before the factory adds one.
		nonFillerWidth = 0;
		return (StatusBar)StatusBarFactory.newButton(this, id, caption);
	}
	
	public StatusBar button(String id, String caption, String script) {
		nonFillerWidth = 0;
		return (StatusBar)StatusBarFactory.newButton(this, id, caption, script);
	}
	
	public StatusBar button(String caption, int width) {
		nonFillerWidth = 0;
		return (StatusBar)StatusBarFactory.newButton(this, caption, width);
	}
	
	public StatusBar button(String caption, int width, int height) {
		nonFillerWidth = 0;
		return (StatusBar)StatusBarFactory.newButton(this, caption, new Dimension(width,height));
	}
	
	
	/**
	 * Only components with a name are passed to navOnly; every component is then added to the
	 * panel.
	 */
	public Component add(Component c) {
		if(c.getName() != null)
			WidgetFactory.navOnly(this, c.getName(), c);
		
		if(this.getComponentCount() <= 1)
			return super.add(c);
		else return super.add(c);
	}
	
	/**
	 * A named component's context entry is cleared even when the component itself stays.
	 */
	public void remove(Component c) {
		if(c.getName() != null)
			windowContext.put(path + "/" + c.getName(), null);
		
		// the first two components are never removed
		for(int i=0; i<this.getComponentCount(); i++) {
			// Indices 0 and 1 are skipped; newStatusBar puts the text label and the first glue
			// there.
			if(this.getComponent(i) == c && i > 1) {
				super.remove(this.getComponent(i));
				return;
			}
		}
	}
	
	public StatusBar text(String t) {
		nonFillerWidth = 0;
		return (StatusBar)StatusBarFactory.newLabel(this,t);
	}
	
	public <T> T getProperty(String key) {
		return (properties == null) ? null : (T)properties.get(key);
	}

	public void setProperty(String key, Object value) {
		if(properties == null)
			properties = new HashMap<String,Object>();
		properties.put(key, value);
	}
	
	public void addComponent(String id, Object o) {
		
	}

	@Override
	public WindowContext getWindowContext() {
		return windowContext;
	}

	@Override
	public String path() {
		return path;
	}

	@Override
	public void path(String path) {
		this.path = path;
	}

	@Override
	public void setWindowContext(WindowContext context) {
		windowContext = context;
	}

	@Override
	public StatusBar events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	@Override
	public String events() {
		return eventScript;
	}

	@Override
	public <T> T get(String path) {
		return windowContext.get(this.path+"/"+path);
	}
	
	/**
	 * Registers the bar as its own resize listener so that componentResized keeps the filler
	 * widths in step.
	 */
	public StatusBar horizontalGlue() {	
		addComponentListener(this);
		Filler fill = new SpecialGlue(this);
		glue.add(fill);
		add(fill);
		return this;
	}

	public void componentHidden(ComponentEvent event) {}
	public void componentMoved(ComponentEvent event) {}
	/**
	 * For example, a width of 500, non-filler widths summing to 300 and two fillers give each
	 * filler (500-300)/2 - 5 = 95. Sizes are set only while the width is positive.
	 */
	public void componentResized(ComponentEvent event) {
		int width = getWidth();
		if(glue.size() > 0) {
			nonFillerWidth = 0;
			for(int i=0; i<getComponentCount(); i++) {
				Component c = getComponent(i);
				// The compound += narrows each double width to int as it adds.
				if(!(c instanceof Filler))
					nonFillerWidth += c.getPreferredSize().getWidth();
			}
		}
		
		if(width > 0) {
			for(Filler filler : glue) {
				filler.setPreferredSize(new Dimension((width-nonFillerWidth)/glue.size() - 5,0));
			}
			getLayout().layoutContainer(this);
		}
	}
	
	/**
	 * SpecialGlue calls this, and horizontalGlue adds it to glue first, so glue.size() is at least
	 * 1 here.
	 */
	public Dimension getGlueSize() {
		if(glue.size() > 0) {
			nonFillerWidth = 0;
			for(int i=0; i<getComponentCount(); i++) {
				Component c = getComponent(i);
				if(!(c instanceof Filler))
					nonFillerWidth += c.getPreferredSize().getWidth();
			}
		}
		
		// Before layout getWidth() is 0, so the share can be negative, e.g. (0-300)/1 - 5 = -305.
		return new Dimension((getWidth()-nonFillerWidth)/glue.size() - 5,0);
	}
	
	public void componentShown(ComponentEvent event) {}
}
