package com.calnovio.ajl.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class TextArea extends JTextArea implements KeyListener, EventProducer, HasWindowContext {

	private WindowContext windowContext;
	Map<String, Object> property;
	private String eventScript;
	private String path;

	private List<Integer> wantKeys;
	
	private static Logger log = Logger.getLogger(TextArea.class);

	public WindowContext getWindowContext() {
		
		return windowContext;
	}

	public void setWindowContext(WindowContext context) {

		this.windowContext = context;
	}

	public <T> T getProperty(String key) {
		
		if (property == null) { return null; }
		
		return (T) property.get(key);
	}
	
	public void setProperty(String key, Object value) {
		
		if (property == null) {
			property = new HashMap<String, Object>();
		}
		
		property.put(key, value);
	}
	
	public TextArea wantKey(int key) {
		return wantKey(key, true);
	}
	
	/* =cut
	 * =method wantKey
	 * 
	 * Turns on keystroke event handling for this text area. If consume is 
	 * true (the default), then the code consumes the event with the text area
	 * and no further events are fired. Normally, the event will be passed 
     * along to the underlying gui component.
     * 
     * The additional (optional) parameter 'consume' tells AJL to consume the
     * event and not pass it along to the GUI component underneath. 
     * The default for this option is true.
	 * =cut
	 */
	public TextArea wantKey(int key, boolean consume) {
		
		// Removing the listener first keeps it registered once across repeated wantKey calls.
		removeKeyListener(this);
		addKeyListener(this);
	
		if (wantKeys == null) {
			wantKeys = new ArrayList<Integer>();
		}
		
		// keys to be consumed are stored offset by 100000
		if (consume) {
			// Key codes must stay below 100000 or they read as consumed. For example, key 10
			// consumed is stored as 100010.
			key += 100000;
		}
		wantKeys.add(key);
		
		return this;
	}

	@Override
	public void keyPressed(KeyEvent event) 
	{
		if (wantKeys != null) 
		{
			boolean consume;
			// The first matching entry wins. If a key is registered both ways, the earlier call
			// decides consumption.
			for (int i : wantKeys) 
			{
				consume = i >= 100000;
				if (consume) {
					i -= 100000;
				}
				
				if (i == event.getKeyCode()) 
				{
					if (consume) {
						// Consuming in the listener keeps the text area's own key bindings from
						// acting on the key.
						event.consume();
					}
					EventDispatcher.dispatch(this, event.getKeyCode());
					break;
				}
			}
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}

	public String events() {
		return eventScript;
	}
	
	public TextArea events(String eventScript) {
		
		this.eventScript = eventScript;
		return this;
	}
	
	public String path() {
		return path;
	}

	public void path(String path) {	
		this.path = path;
	}
	
	public <T> T get(String path) {
		return windowContext.get(this.path+"/"+path);
	}
}
