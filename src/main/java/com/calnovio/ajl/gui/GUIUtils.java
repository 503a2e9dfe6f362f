/*
 * Static Swing helpers: choosing the look and feel before frames build their components, sizing a
 * window from the screen's usable area, and collecting descendant components of a given class
 * through UI delegates' accessible children.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.accessibility.Accessible;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class GUIUtils {

        static void setNativeLookAndFeel() {
		try
		{
                        // Applies only to frames constructed after this call.
                        JFrame.setDefaultLookAndFeelDecorated(true);
                        if ( LF.isLeopard ) {
                                UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
                        } else {
                                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                        }
		}
		catch(Exception e)
		{
			// On failure the current look and feel stays in place.
			System.out.println("Unable to load native look and feel");
		}
	}
		
	public static Dimension getTotalScreenBounds() {
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                int w = 0;
                int h = 0;

		int i = 0;

		// i is 0, so this only checks that at least one screen device exists; with none, the width
		// stays 0. For example, usable bounds of 1920x1040 give 1925x980.
		if ( i < ge.getScreenDevices().length ) {
                        w = ge.getMaximumWindowBounds().width + 5;
		}

                h = ge.getMaximumWindowBounds().height - 60;

		return new Dimension(w,h);

	}

    public static void findComponent(List<JComponent> components, JComponent parent, Class childClass) {

        ComponentUI ui = null;

        // Only classes in javax packages whose names contain no '$' are descended into, so nested
        // and anonymous classes and application subclasses are skipped.
        if ( ! parent.getClass().getName().contains("$") && parent.getClass().getName().startsWith("javax") ) {

            System.out.println("accepting nav: "+parent.getClass().getName());

            ui = UIManager.getUI(parent);

            int count = 0;

            // A null UI or a failing call leaves count at 0, so the parent adds no children.
            try {
                count = ui.getAccessibleChildrenCount(parent);
            } catch ( Throwable t ) {
                // skip
            }

            for ( int i = 0; i < count; i++ ) {
                Accessible child = null;
                try {
                    child = ui.getAccessibleChild(parent,i);
                } catch ( Throwable t ) {
                    // skip
                    continue;
                }

                // Matches are appended to the caller's list, and the walk continues into every
                // JComponent child, matched or not.
                if ( childClass.isInstance(child) ) {
                    components.add((JComponent)child);
                }

                if ( child instanceof JComponent ) {
                    findComponent(components,(JComponent)child,childClass);
                }
            }
        } else {
            System.out.println("rejecting nav: "+parent.getClass().getName());
        }

    }

}
