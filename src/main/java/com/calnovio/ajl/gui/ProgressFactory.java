/*
 * Builds named progress bars and hands each to attach, returning attach's result: one kind is
 * determinate with a given range and width, the other indeterminate with a fixed size.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

/**
 * Factory class for producing progressbars.
 *
 */
public class ProgressFactory extends WidgetFactory {

    /**
     * Keeps the bar's own preferred height and replaces only the width, so min 0, max 100 and
     * width 200 give a 0 to 100 bar 200 pixels wide.
     */
    static Layout newProgressBar(Layout layout, String id, int min, int max, int width) {
        ProgressBar p = new ProgressBar(min, max);
        p.setName(id.intern());
        Dimension d = p.getPreferredSize();
        d.width = width;
        p.setPreferredSize(d);
        return attach(layout, id, p);
    }

    /**
     * Uses the no-argument ProgressBar, turns on indeterminate mode so it shows no value, and
     * takes d as its preferred size.
     */
    static Layout newProgressBar(Layout layout, String id, Dimension d) {
        ProgressBar p = new ProgressBar();
        p.setName(id.intern());
        p.setPreferredSize(d);
        p.setIndeterminate(true);
        return attach(layout, id, p);
    }
}
