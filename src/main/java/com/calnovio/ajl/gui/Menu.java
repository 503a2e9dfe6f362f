/*
 * A chainable menu builder: item, checkItem, separator and submenu each add an entry and return
 * the menu. Each item is named by its caption and registered through WidgetFactory.navOnly. The
 * menu listens to its own items and forwards every click to EventDispatcher with the item's name.
 * Two static switches decide mnemonics: either the first letter of each caption, or the letter
 * after an '&'. Menus also keep a path, a window context and optional properties and event script.
 */
package com.calnovio.ajl.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Menu extends JMenu implements ActionListener, EventProducer,HasWindowContext {
	/**
	 * The two flags are kept mutually exclusive: turning either one on turns the other off. Menus
	 * created afterwards read them at construction time.
	 */
	static boolean defaultAccelerators;
	static boolean ampersandAccelerators = true;

	public static void defaultAccelerators(boolean def) {
		defaultAccelerators = def;
		if (def) {
			ampersandAccelerators = false;
		}
	}

	public static void ampersandAccelerators(boolean def) {
		ampersandAccelerators = def;
		if (def) {
			defaultAccelerators = false;
		}
	}

	/**
	 * Created on the first setProperty call; until then getProperty returns null for every key.
	 */
	Map<String, Object> property;
	String me;
	String caption;

	@SuppressWarnings("unchecked")
	public <T extends Object> T getProperty(String key) {
		if (property == null)
			return null;
		return (T) property.get(key);
	}

	public void setProperty(String key, Object o) {
		if (property == null) {
			property = new HashMap<String, Object>();
		}
		property.put(key, o);
	}

	/**
	 * Items built here get their name from the caption, with any '&' stripped, so the event name
	 * matches the displayed text.
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		EventDispatcher.dispatch(this,item.getName(), e);
	}

	public Menu(String caption) {
		super(caption);
		// Set before parseAccelerator, which replaces the name with the stripped text when the
		// caption has an '&'.
		setName(caption.intern());
		setFocusable(false);
		if (LF.isWin) {
			setMargin(LF.menuInsets);
			setFont(LF.menuFont);
		}
		if (defaultAccelerators) {
			// Uses the caption's first character, so an empty caption throws
			// StringIndexOutOfBoundsException.
			setMnemonic(caption.charAt(0));
		} else if (ampersandAccelerators) {
			parseAccelerator(this);
		}
		me=caption;
		this.caption=caption;
	}

	public Menu item(String caption) {
		// The caption "separator" is reserved: it adds a divider instead of an item.
		if ("separator".equals(caption)) {
			separator();
			return this;
		}
		JMenuItem m = new JMenuItem(caption);
		m.setName(caption.intern());
		m.setFocusable(false);
		m.addActionListener(this);
		if (defaultAccelerators) {
			m.setMnemonic(caption.charAt(0));
		} else if (ampersandAccelerators) {
			parseAccelerator(m);
		}
		if (LF.isWin) {
			m.setFont(LF.menuFont);
		}
		add(m);
		// Runs after parseAccelerator, so the item is registered under its stripped name.
		WidgetFactory.navOnly(this, m.getName(), m);
		return this;
	}

	public Menu item(String caption, String icon) {
		// This overload has no "separator" check; the icon is loaded from a file path.
		JMenuItem m = new JMenuItem(caption, new ImageIcon(icon));
		m.setName(caption.intern());
		m.setFocusable(false);
		m.addActionListener(this);
		if (defaultAccelerators) {
			m.setMnemonic(caption.charAt(0));
		} else if (ampersandAccelerators) {
			parseAccelerator(m);
		}
		if (LF.isWin) {
			m.setFont(LF.menuFont);
		}
		add(m);
		WidgetFactory.navOnly(this, m.getName(), m);
		return this;
	}

	public Menu checkItem(String caption) {
		checkItem(caption,false);
		return this;
	}

	public Menu checkItem(String caption,boolean checked) {
		JMenuItem m = new JCheckBoxMenuItem(caption);
		m.setName(caption.intern());
		m.setFocusable(false);
		m.setSelected(checked);
		m.addActionListener(this);
		if (defaultAccelerators) {
			m.setMnemonic(caption.charAt(0));
		} else if (ampersandAccelerators) {
			parseAccelerator(m);
		}
		if (LF.isWin) {
			m.setFont(LF.menuFont);
		}
		add(m);
		WidgetFactory.navOnly(this, m.getName(), m);
		return this;
	}
	
	/**
	 * Adds several plain items in order, and "separator" entries may appear among them.
	 */
	public Menu item(String... captions) {
		for (String caption : captions) {
			if ("separator".equals(caption)) {
				separator();
				continue;
			}
			JMenuItem m = new JMenuItem(caption);
			m.setFocusable(false);
			m.setName(caption.intern());
			m.addActionListener(this);
			if (defaultAccelerators) {
				m.setMnemonic(caption.charAt(0));
			} else if (ampersandAccelerators) {
				parseAccelerator(m);
			}
			if (LF.isWin) {
				m.setFont(LF.menuFont);
			}
			add(m);
			WidgetFactory.navOnly(this, m.getName(), m);
		}
		return this;
	}

	public Menu separator() {
		addSeparator();
		return this;
	}

	public Menu submenu(String caption) {
		return MenuFactory.newSubMenu(this, caption);
	}

	// uses the character after the first '&' as mnemonic (a trailing '&' uses itself) and strips
	// the '&' from the text
	static void parseAccelerator(Menu m) {
		char[] txt = m.getText().toCharArray();
		for (int i = 0; i < m.getText().length(); i++) {
			if (txt[i] == '&') {
				m.setMnemonic(i + 1 < txt.length ? txt[i + 1] : txt[i]);
				if (i == 0) {
					m.setText(m.getText().substring(1));
					// The name follows the stripped text. Unlike the JMenuItem version, it is not
					// interned.
					m.setName(m.getText());
				} else {
					m.setText(m.getText().substring(0, i) + m.getText().substring(i + 1));
					m.setName(m.getText());
				}
				break;
			}
		}
	}

	/**
	 * Same rule as the Menu version: "E&xit" sets mnemonic 'x', text "Exit" and name "Exit". Only
	 * the first '&' is handled.
	 */
	static void parseAccelerator(JMenuItem m) {
		char[] txt = m.getText().toCharArray();
		for (int i = 0; i < m.getText().length(); i++) {
			if (txt[i] == '&') {
				m.setMnemonic(i + 1 < txt.length ? txt[i + 1] : txt[i]);
				if (i == 0) {
					m.setText(m.getText().substring(1));
					m.setName(m.getText().intern());
				} else {
					m.setText(m.getText().substring(0, i) + m.getText().substring(i + 1));
					m.setName(m.getText().intern());
				}
				break;
			}
		}
	}
	/**
	 * Stored and returned as given; this class does not read it otherwise.
	 */
	private String eventScript;

	public Menu events(String eventScript) {
		this.eventScript=eventScript;
		return this;
	}

	public String events() {
		return eventScript;
	}

	private String path;
	@Override
	public String path() {
		return this.path;
	}

	@Override
	public void path(String path) {
		this.path=path;
		
	}
	private WindowContext windowContext;
	@Override
	public void setWindowContext(WindowContext context) {
		windowContext=context;
		
	}
	@Override
	public WindowContext getWindowContext() {
		return windowContext;
	}
	
	@Override
	public <T> T get(String path) {
		// Resolves a path relative to this menu, for example path "main" and "open" give
		// "main/open". Needs setWindowContext first, or the call throws NullPointerException.
		return windowContext.get(this.path+"/"+path);
	}
}
