/*
 * Creates menus, popup menus and submenus and registers each by name with navOnly. Top-level menus
 * and submenus are wired so that their own action events reach Menu.actionPerformed.
 */
package com.calnovio.ajl.gui;

public class MenuFactory extends WidgetFactory {
	static Menu newMenu(Layout layout, String caption) {
		Menu m=new Menu(caption);
		// The menu listens to its own action events as well as its items' events.
		m.addActionListener(m);
		navOnly(layout, m.getName(), m);
		return m;
	}
	static PopupMenu newPopupMenu(Layout layout, String caption) {
		PopupMenu m=new PopupMenu(caption);
		m.setName(caption);
		navOnly(layout, m.getName(), m);
		return m;
	}

	static Menu newSubMenu(Menu m, String caption) {
		Menu sub = new Menu(caption);
		m.add(sub);
		// The submenu's action events go to the parent menu's listener, not to the submenu itself.
		sub.addActionListener(m);
		
		navOnly(m, sub.getName(), sub);
		return sub;
	}
}
