/*
 * Creates named child Panels and places them in a parent. Tabbed parents get a new tab, layout and
 * split parents go through attach, and a Canvas parent gets the panel at a border location through
 * its BorderLayoutManager. Every overload interns the id as the panel's name and returns the new
 * panel, not the parent, so callers go on building inside it.
 */
package com.calnovio.ajl.gui;

import javax.swing.ImageIcon;

/**
 * Factory class for producing container objects for AJL interfaces.
 *
 */
public class PanelFactory extends WidgetFactory {

    /**
     * When LF.isWin holds, the tab title gets one trailing space, e.g. id "Main" is shown as "Main
     * " while the panel's name stays "Main"; tab panels are registered with navOnly rather than
     * attach.
     */
    static Panel newPanel(Tabs parent, String id) {
        Panel p = new Panel(id);
        p.setName(id.intern());
        String title;
        if (LF.isWin) title = id + " ";
        else title = id;
        parent.addTab(title, null, p);
        navOnly(parent, id, p);
        return p;
    }

    /**
     * Same as the overload above, plus an icon that ImageIcon loads from the file path imgPath.
     */
    static Panel newPanel(Tabs parent, String id, String imgPath) {
        Panel p = new Panel(id);
        p.setName(id.intern());
        String title;
        if (LF.isWin) title = id + " ";
        else title = id;
        parent.addTab(title, new ImageIcon(imgPath), p);
        navOnly(parent, id, p);
        return p;
    }

    /**
     * Returns the new panel, as the Split overload below does.
     */
    static Panel newPanel(Layout layout, String id) {
        Panel p = new Panel(id);
        p.setName(id.intern());
        attach(layout, id, p);
        return p;
    }

    static Panel newPanel(Split layout, String id) {
        Panel p = new Panel(id);
        p.setName(id.intern());
        attach(layout, id, p);
        return p;
    }

    /**
     * Calls getBorderLayout() on the parent, so a Panel parent must still have a
     * BorderLayoutManager as its layout.
     */
    static Panel newPanel(Canvas layout, String id, String borderLoc) {
        Panel p = new Panel(id);
        p.setName(id.intern());
        layout.getBorderLayout().addComponent(p, borderLoc);
        navOnly(layout, id, p);
        return p;
    }
}
