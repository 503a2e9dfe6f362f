/*
 * Adds components to a stored container under BorderLayout region constraints. The id-taking
 * addComponent ignores the id and adds without a constraint. The constructor does not install a
 * layout on the container.
 */
package com.calnovio.ajl.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

public class BorderLayoutManager
    extends BorderLayout
    implements LayoutMgr {
    Container c;

    public BorderLayoutManager(Container c) {
        this.c = c;
    }
    
    public void center(Component o) {
        c.add(o, CENTER);
    }
    
    public void north(Component o) {
        c.add(o, NORTH);
    }
    
    public void south(Component o) {
        c.add(o, SOUTH);
    }

    public void addComponent(String id, Component o) {
        c.add(o); 
    }
    
    public void addComponent(Component o, String borderLoc) {
        c.add(o, borderLoc); 
    }
}
