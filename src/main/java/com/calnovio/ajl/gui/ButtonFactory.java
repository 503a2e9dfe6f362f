/*
 * Package-private builders: each overload creates a Button from a caption or an image icon, passes
 * it through one private step that names it and makes it its own action listener, optionally sets
 * its script or preferred size, then attaches it to the layout under its id.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * Builds buttons that dispatch their own clicks, names each with its interned id and attaches it
 * to the layout, which is returned for chaining.
 */
public class ButtonFactory extends WidgetFactory {

	static Layout newButton(Layout layout, String id, String caption) {
		return attach(layout, id, newButton(id, new Button(caption)));
	}

	/**
	 * The button runs script rather than the layout's.
	 */
	static Layout newButton(Layout layout, String id, String caption, String script) {
		return attach(layout, id, newButton(id, new Button(caption)).events(script));
	}

	/**
	 * The caption is also the id. Only the width is replaced; the button keeps its height.
	 */
	static Layout newButton(Layout layout, String caption, int width) {
		Button button = newButton(caption, new Button(caption));
		button.setPreferredSize(new Dimension(width, button.getPreferredSize().height));
		return attach(layout, caption, button);
	}

	/**
	 * The caption is also the id, and size replaces both width and height.
	 */
	static Layout newButton(Layout layout, String caption, Dimension size) {
		Button button = newButton(caption, new Button(caption));
		button.setPreferredSize(size);
		return attach(layout, caption, button);
	}

	/**
	 * The image path is also the id.
	 */
	static Layout newImgButton(Layout layout, String path) {
		return newImgButton(layout, path, path);
	}

	static Layout newImgButton(Layout layout, String name, String path) {
		// name is the id; ImageIcon loads the image from path.
		return attach(layout, name, newButton(name, new Button(new ImageIcon(path))));
	}

	static Layout newImgButton(Layout layout, String name, String path, int width) {
		Button button = newButton(name, new Button(new ImageIcon(path)));
		button.setPreferredSize(new Dimension(width, button.getPreferredSize().height));
		return attach(layout, name, button);
	}

	private static Button newButton(String id, Button button) {
		button.setName(id.intern());
		// Registering the button on itself is what sends its clicks through actionPerformed to
		// EventDispatcher.
		button.addActionListener(button);
		return button;
	}
}
