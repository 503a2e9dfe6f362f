/*
 * Extends a button for toolbar use. Its margin or border is picked by flags read from LF, its text
 * sits below the icon, and it never takes focus. actionPerformed passes the event and the button's
 * name to EventDispatcher. The property map ignores null values, and child lookups resolve below
 * path through windowContext.
 */
package com.calnovio.ajl.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ToolbarButton extends JButton implements ActionListener, HasWindowContext, EventProducer {

	Map<String, Object> property;
	private String path;
	private String eventScript;
	private WindowContext windowContext;

	private static final Insets margins = new Insets(0, 0, 0, 0); 
	
	public ToolbarButton(Icon icon) {
		super(icon);

		
		if (LF.isWin) {	
			setMargin(LF.tbButtonInsets);		
		}
		else if (LF.isMac) {
			if (LF.isTiger) {
				setBorder(new EmptyBorder(LF.tbBigButtonInsets));
			}
			else if (LF.isLeopard) {
				setBorder(new EmptyBorder(LF.tbMediumButtonInsets));
			}
		}
		else {
			setMargin(ToolbarButton.margins);
		}
		
		setVerticalTextPosition(SwingConstants.BOTTOM);
	    setHorizontalTextPosition(SwingConstants.CENTER);
	    
		// Clicking does not move keyboard focus onto the button.
		setFocusable(false);
	}

	public ToolbarButton(String imageFile) {
		this(new ImageIcon(imageFile));
	}
	
	public ToolbarButton(String imageFile, String text) {
		
		this(new ImageIcon(imageFile));
		// The name doubles as the identifier that actionPerformed hands to EventDispatcher.
		setName(text);
		setText(text);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{			
		EventDispatcher.dispatch(this, getName(), e);
	}

	public <T> T getProperty(String key) {
		
		return (T) (property == null ? null : property.get(key));
	}

	public void setProperty(String key, Object value) {
		
		if (property == null) {
			property = new HashMap<String, Object>();
		}
		
		// A null value is skipped, so any earlier value for the key stays in place.
		if (value != null) {
			property.put(key, value);
		}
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

	public ToolbarButton events(String eventScript) {
		this.eventScript = eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	public <T> T get(String path) {
		return windowContext.get(this.path+"/"+path);
	}
}
