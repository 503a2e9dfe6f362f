/*
 * Extends a tabbed pane in scroll layout in two ways: closeable tabs get a custom header (label
 * plus close icon), and a row of icon buttons is painted after the last tab. paintComponent draws
 * those buttons and records their x/y. The mouse listeners installed by the first addTabBarButton
 * use these positions for hit-testing hover and clicks. A close click or a button click builds a
 * HashObject of arguments and runs the events() script through ScriptHelper. A null or true result
 * removes the tab, or for a button selects and scrolls to the last tab. setTabCloseIcon must run
 * before any closeable tab is built, because constructTabControl and closeRollover index
 * tabCloseIcons. Child lookups go through windowContext using path + "/" + name.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.ScriptHelper;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class Tabs extends JTabbedPane implements HasWindowContext, EventProducer {
	Map<String, Object> properties;
	String eventScript;
	WindowContext windowContext;
	private String path;
	/**
	 * Index 0 is the normal close icon and index 1 the hover icon. The array stays null until
	 * setTabCloseIcon is called.
	 */
	private ImageIcon[] tabCloseIcons;
	
	/**
	 * List order is painting order, left to right.
	 */
	private List<TabBarButton> tabBarIcons = new ArrayList<TabBarButton>();
	/**
	 * Keyed by image path, so repeated paths share one ImageIcon.
	 */
	private Map<String, ImageIcon> iconCache = new HashMap<String, ImageIcon>();
	
	/**
	 * The large default means tab labels are not narrowed until setMaxTabLabelWidth is called with
	 * a smaller value.
	 */
	private int maxTabLabelWidth = 100000;
	/**
	 * Running sum of each button's unselected icon width plus its 10px gap. The scroll loops use
	 * it to leave room for the buttons after the last tab.
	 */
	private int tabBarButtonWidth = 0;
	private boolean tabBarButtonListenersInstalled = false;
	
	public static final int DEFAULT_MAX_TAB_WIDTH = 85;
	/**
	 * Lets the anonymous listener classes reach the pane, since inside them this refers to the
	 * listener.
	 */
	private final Tabs tabs = this;
	private boolean isLastOpenTabCloseable = false;
	
	public boolean isLastOpenTabCloseable() {
		return isLastOpenTabCloseable;
	}
	public Tabs lastOpenTabCloseable(boolean isLastOpenTabCloseable) {
		this.isLastOpenTabCloseable = isLastOpenTabCloseable;
		return this;
	}
		
	/**
	 * state 0 or 1 selects icons[0] (unselected) or icons[1] (hovered). x and y are written by
	 * paintComponent.
	 */
	private static class TabBarButton {
		String id;
		String tooltip;
		String selIconPath;
		String unselIconPath;
		int x, y;
		int state;
		ImageIcon[] icons;
		int position;
	}
	
	/**
	 * One listener instance is shared by every close label. It swaps the close icon on enter and
	 * exit, and on a left-button release asks the script whether to close.
	 */
	MouseAdapter closeRollover = new MouseAdapter() {

		public void mouseExited(MouseEvent e) {
			
			// Clears the pane tooltip that tab-bar hovering may have set.
			setToolTipText(null);
			
			Text lbl = (Text) e.getSource();
			lbl.setIcon(tabCloseIcons[0]);
			boolean stateChanged = false;
			// Leaving a close label also drops any tab-bar button hover state, repainting only if
			// some state actually changed.
			for (int i=0; i < tabBarIcons.size(); i++) {
				TabBarButton tbb = tabBarIcons.get(i);
				if (tbb.state != 0) {
					tbb.state = 0;
					stateChanged = true;
				}				
			}
			if (stateChanged) {
				repaint();
			}
		}

		public void mouseEntered(MouseEvent e) {
			
			Text lbl = (Text) e.getSource();
			lbl.setIcon(tabCloseIcons[1]);
		}

		public void mouseReleased(MouseEvent e) {

			if (e.getButton() != MouseEvent.BUTTON1) {
				return;
			}
			
			Text lbl = (Text) e.getSource();
			// The label's parent is the tab header panel, so the index is looked up at release
			// time and still matches after earlier tabs were removed.
			int index = indexOfTabComponent(lbl.getParent());
			// -1 means the header panel is no longer attached to any tab.
			if (index == -1) {
				return;
			}
			
			HashObject args = new HashObject();
			args.put("tabs", tabs);
			args.put("source", getName());
			args.put("type", "close");
			args.put("index", index);
			args.put("windowContext", windowContext);
			
			Object result = ScriptHelper.script(tabs.events(), args);
						
			// A null result or Boolean true closes the tab; false keeps it open.
			if (result == null || false != (Boolean) result) {
				tabs.removeTabAt(index);
			}
		}

	};
	
	private void init() {
		// Scroll layout keeps every tab on one row, which the button placement after the last tab
		// and the scrollTabsForwardAction loops depend on.
		setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	}

	public Tabs() {
		init();
	}

	public Tabs(int tabPlacement) {
		super(tabPlacement);
		init();
	}
	
    protected void paintComponent(Graphics g) 
	{
    	// The tabs are painted first so the buttons are drawn over the tab strip.
    	super.paintComponent(g);
    	
		if (tabBarIcons.size()>0) 		
		{
    		Graphics2D g2 = (Graphics2D) g;   	
			
			// With no tab left, the buttons start at the left edge.
			Rectangle bounds = getTabCount() == 0 ? new Rectangle() : getUI().getTabBounds(this, getTabCount()-1);
			int lastTabRight = new Double(bounds.getX()+bounds.getWidth()).intValue();
			
			// Buttons start 10px right of the last tab, and each next one sits its icon width plus
			// 10 further on. Example: the last tab ends at 200 and there are two 16px icons, so
			// they are drawn at x=210 and x=236.
			int lastX = lastTabRight + 10;
			int lastY = 10;

			for (int i=0; i < tabBarIcons.size(); i++) {
			
				TabBarButton tbb = tabBarIcons.get(i);
				ImageIcon icon   = tbb.icons[tbb.state];
								
				// Centres each icon on y=15; a 16px icon is drawn at y=7.
				lastY = 15-icon.getIconHeight()/2;				
				g2.drawImage(icon.getImage(), lastX, lastY,
						icon.getIconWidth(), icon.getIconHeight(), this);
				
				// The mouse listeners hit-test against these stored positions, so hit areas only
				// follow the layout after a paint.
				tbb.x = lastX; tbb.y = lastY;
				
				lastX += icon.getIconWidth() + 10;
	 		}
 		}
	}

	public Tabs(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		init();
	}

	/**
	 * Decorates the tab at getTabCount()-1, so it must run right after that tab's panel has been
	 * added.
	 */
	private void constructTabControl(String id, String toolTip, String imgPath) {
		
		// Place an icon next to the tab name
		ImageIcon icon = null;
		
		if (imgPath != null) {
			icon = iconCache.get(imgPath);
			if (icon == null) {
				icon = new ImageIcon(imgPath);
				iconCache.put(imgPath, icon);
			}
		}
		
		int iconWidth = icon != null ? icon.getIconWidth() : 0;
		int textWidth = getFontMetrics(getFont()).stringWidth(id);		
		
		JPanel tabControlArea = new JPanel();
		tabControlArea.setLayout(new FlowLayout());
		
		Text closeButton = new Text(tabCloseIcons[0]);	
		JLabel txtAndIcon = new JLabel(id, icon, JLabel.CENTER);
		
		// Narrows the label by the overflow. Example: text width 150 with a max of 100 takes 50
		// off its preferred width.
		if (textWidth > maxTabLabelWidth) {									
			Dimension d = txtAndIcon.getPreferredSize();
			txtAndIcon.setPreferredSize(new Dimension(d.width - (textWidth-maxTabLabelWidth), d.height));
		}
    		
		tabControlArea.add(txtAndIcon);
		
		closeButton.setPreferredSize(new Dimension(tabCloseIcons[0].getIconWidth()+2, tabCloseIcons[0].getIconHeight()+2));
		closeButton.addMouseListener(closeRollover);
		// Holds the index at creation time only; closing uses indexOfTabComponent instead.
		closeButton.setProperty("tabIndex", getTabCount()-1);
		closeButton.setToolTipText("Close");
		
		tabControlArea.add(closeButton);
		tabControlArea.setOpaque(false);
		
		int closeWidth  = tabCloseIcons[0].getIconWidth();
		int closeHeight = tabCloseIcons[0].getIconHeight();
		// Example: a 16px icon, 80px text and a 12px close icon give 108, so the panel prefers
		// 123x21.
		int totalWidth = iconWidth + (textWidth>maxTabLabelWidth ? maxTabLabelWidth : textWidth) + closeWidth;		
		tabControlArea.setPreferredSize(new Dimension(totalWidth+15, 21));
				
		// Negative insets pull the header contents outward, tightening the padding inside the tab.
		tabControlArea.setBorder(new EmptyBorder(new Insets(-3, -9, 0, -7)));		
		
		setTabComponentAt(getTabCount()-1, tabControlArea);
		setToolTipTextAt(getTabCount()-1, toolTip);
	}
	
	public Panel tabControlArea(JComponent component) {
		return null;
	}
	
	public Panel tab(final String id) {
		return tab(id, null, false);
	}
	
	public Panel tab(final String id, boolean closeable) {
		return tab(id, null, closeable);
	}
	
	public Panel tab(final String id, String imgPath) {
		return tab(id, imgPath, false);
	}
	
	public Panel tab(final String id, final String imgPath, boolean closeable) {

		return tab(id, null, imgPath, closeable);
	}	

	/**
	 * The tooltip and close control are set only when closeable is true.
	 */
	public Panel tab(final String id, final String tooltip, final String imgPath, boolean closeable) {
		
		Panel p = null;
		
		if (closeable) {
			p = PanelFactory.newPanel(this, id);
			constructTabControl(id, tooltip, imgPath);
		}
		else {
			// the tooltip is only applied to closeable tabs
			p = PanelFactory.newPanel(this, id, imgPath);
		}
		
		return p;
	}
	
	public String selected() {
		return getSelectedComponent().getName();
	}

	public Panel select(String path) {
		
		String selected = selected();
		
		// Already selected: return the panel without changing the selection.
		if (selected != null && selected.equals(path)) {
			return get(path);
		}
		
		Panel p = get(path);
		setSelectedComponent(p);
		return p;
	}

	/**
	 * Unchecked cast: the caller's T decides the type. Returns null when no property was ever set
	 * or the key is absent.
	 */
	public <T> T getProperty(String key) {
		
		return (T) (properties == null ? null : properties.get(key));
	}
	public void setProperty(String key, Object value) {
	
		if (properties == null) {
			properties = new HashMap<String, Object>();
		}
		
		properties.put(key, value);
	}
	
	public Tabs events(String eventScript) {
		
		this.eventScript = eventScript;
		return this;
	}
	
	public String path() {
		
		return path;
	}
	
	public void path(String path) {
		
		this.path = path;
	}

	public String events() {
		
		return eventScript;
	}

	public WindowContext getWindowContext() {
		
		return windowContext;
	}

	public void setWindowContext(WindowContext context) {
		
		this.windowContext = context;
	}

	/**
	 * Resolves relative to this pane's path and needs windowContext set. Example: path "main/tabs"
	 * with "p1" looks up "main/tabs/p1".
	 */
	public <T> T get(String path) {
		
		return windowContext.get(this.path+"/"+path);
	}
		
	public Tabs tabCloseIcon(String unselectedIconPath, String selectedIconPath) {
		return setTabCloseIcon(unselectedIconPath, selectedIconPath);
	}
	
	public Tabs setTabCloseIcon(String unselectedIconPath, String selectedIconPath) 
	{	
		updateUI();
		
		tabCloseIcons = new ImageIcon[2];
		
		tabCloseIcons[0] = new ImageIcon(unselectedIconPath);
		tabCloseIcons[1] = new ImageIcon(selectedIconPath);
		
		return this;
	}
	
	/**
	 * Appends a button at the right end of the row. The first call also installs the hover and
	 * click listeners.
	 */
	public Tabs addTabBarButton(String id, String tooltip, 
			String unselectedIconPath, String selectedIconPath) 
	{				
		TabBarButton tbb  = new TabBarButton();
		tbb.id            = id;
		tbb.tooltip       = tooltip;
		tbb.unselIconPath = unselectedIconPath;
		tbb.selIconPath   = selectedIconPath;
		
		tbb.icons = new ImageIcon[2];
		tbb.icons[0] = new ImageIcon(unselectedIconPath);
		tbb.icons[1] = new ImageIcon(selectedIconPath);
		tbb.state = 0;		
		tbb.position = tabBarIcons.size();
				
		// Example: a 16px icon adds 26 to the reserved width.
		tabBarButtonWidth += tbb.icons[0].getIconWidth()+10;
		tabBarIcons.add(tbb);
		
		if (!tabBarButtonListenersInstalled) {
			installTabBarButtonListeners();
			tabBarButtonListenersInstalled = true;
		}
		
		return this;
	}

	/**
	 * Replaces the id, tooltip and icons of an existing button, resetting it to unselected.
	 * tabBarButtonWidth is left unchanged, and an ndx out of range throws from List.get.
	 */
	public Tabs setTabBarButton(int ndx, String id, String tooltip, 
			String unselectedIconPath, String selectedIconPath) 
	{				
		TabBarButton tbb  = tabBarIcons.get(ndx);
		tbb.id            = id;
		tbb.tooltip       = tooltip;
		tbb.unselIconPath = unselectedIconPath;
		tbb.selIconPath   = selectedIconPath;
		
		ImageIcon icon = iconCache.get(unselectedIconPath);
		if (icon == null) {
			icon = new ImageIcon(unselectedIconPath);
			iconCache.put(unselectedIconPath, icon);
		}
		tbb.icons[0] = icon;
		
		icon = iconCache.get(selectedIconPath);
		if (icon == null) {
			icon = new ImageIcon(selectedIconPath);
			iconCache.put(selectedIconPath, icon);
		}
		tbb.icons[1] = new ImageIcon(selectedIconPath);
		tbb.state = 0;		
		repaint();
		return this;
	}
	
    private Tabs installTabBarButtonListeners() 
	{			
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) 
			{
            	boolean buttonSelected = false;
            	
        		for (int i=0; i < tabBarIcons.size(); i++) {
        			
        			TabBarButton tbb = tabBarIcons.get(i);
        			// The hit box runs from 4px before to 18px after the stored corner on each
        			// axis. Example: a button at x=210 reacts for x from 206 to 228.
        			if (tbb.x != -1 && e.getX() >= tbb.x-4 && 
        					e.getX()   <= tbb.x+18 && 
        					e.getY()   >= tbb.y-4 && 
        					e.getY()   <= tbb.y+18) 
        			{
        				setToolTipText(tbb.tooltip);
        				
        				// On the first hover transition the method returns at once, so buttons
        				// later in the list are not reset in that event.
        				if (tbb.state != 1) {
        					tbb.state = 1;
        					buttonSelected = true;
        					repaint();
        					return;
        				}
        			}        			        			
        			else if (tbb.state != 0) {
        				setToolTipText(null);
        				tbb.state = 0;
        				repaint();
        			}
        		}
			}
        });
        
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) 
			{
            	if (e.getButton() != MouseEvent.BUTTON1) { 
					return; 
				}
            	
            	setToolTipText(null);
            	
        		// Every button whose box contains the click fires the script, with its id passed
        		// as the event type.
        		for (int i=0; i < tabBarIcons.size(); i++) {
        			
        			TabBarButton tbb = tabBarIcons.get(i);
        			if (e.getX() >= tbb.x-4 && 
        					e.getX()   <= tbb.x+18 && 
        					e.getY()   >= tbb.y-4 && 
        					e.getY()   <= tbb.y+18) 
        			{
        				tbb.state = 0;
        				repaint();
        				
        				HashObject args = new HashObject();
						args.put("tabs", tabs);
						args.put("source", getName());
						args.put("type", tbb.id);
						args.put("windowContext", windowContext);
						
						Object result = ScriptHelper.script(tabs.events(), args);
									
						if (result == null || false != (Boolean) result) 
						{
							setSelectedIndex(getTabCount()-1);

							// Scrolls one tab at a time, for at most getTabCount steps. It stops
							// early when the scroll action is disabled or when the last tab plus
							// the button row fits inside width minus 80.
							for (int j= 0; j < tabs.getTabCount(); j++) {
								
								Action action = tabs.getActionMap().get("scrollTabsForwardAction");
								
								if (!action.isEnabled()) { break; }
	
								action.actionPerformed(new ActionEvent(tabs, ActionEvent.ACTION_PERFORMED, ""));
								
								// check to see if last is visible
								Rectangle bounds = tabs.getUI().getTabBounds(tabs, getTabCount()-1);
	        			   		int lastTabRight = new Double(bounds.getX()+bounds.getWidth()).intValue();
	        			   		
		        			   	// Example: last tab ends at 500, buttons take 52, pane width 700;
		        			   	// 552 < 620, so scrolling stops.
		        			   	if (lastTabRight + tabBarButtonWidth < tabs.getWidth()-80) {
		        			   		break;
		        			   	}
							}						
						}
        				
        			}        			        			
        		}
			}
        });
		
		return this;
	}
    
    /**
     * Selects the last tab and runs the same step-by-step forward scrolling as a tab-bar button
     * click.
     */
    public void scrollLastTabVisible() {
    	
    	this.setSelectedIndex(getTabCount()-1);

    	for (int j= 0; j < tabs.getTabCount(); j++) {
			
			Action action = tabs.getActionMap().get("scrollTabsForwardAction");
			
			if (!action.isEnabled()) { break; }

			action.actionPerformed(new ActionEvent(tabs, ActionEvent.ACTION_PERFORMED, ""));
			
			// check to see if last is visible
			Rectangle bounds = tabs.getUI().getTabBounds(tabs, getTabCount()-1);
   		   	int lastTabRight = new Double(bounds.getX()+bounds.getWidth()).intValue();
   		   	
      	   	if (lastTabRight + tabBarButtonWidth < tabs.getWidth()-80) {
      	   		break;
      	   	}
		}
    }
	
	/**
	 * Only tabs built afterwards by constructTabControl use the new width.
	 */
	public void setMaxTabLabelWidth(int w) {
		this.maxTabLabelWidth = w;
	}
	
}
