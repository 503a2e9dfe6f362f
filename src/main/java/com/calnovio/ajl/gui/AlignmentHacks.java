/*
 * Computes an x offset for component o placed to the right of left, choosing by button and icon
 * combinations under the Tiger or Leopard look; any other look returns 0. In one Leopard case it
 * resizes o instead of shifting it.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;

public class AlignmentHacks {

    /**
     * Align two components linked by the Left-Center relationship.  
     * Yields the correct x-adjust amount.
     * The amount to adjust is always for o.
     */
    public static int getLeftAlignHacks(
        Component o, Component currentTab, Component left
    ) {
        int adjust = 0;
        JButton btn = o instanceof JButton ? (JButton)o : null;
        JButton leftBtn = left instanceof JButton ? (JButton)left : null;
        // True only when the left neighbour is the current tab and that tab is a button; each
        // branch below tests this flag.
        boolean tabIsButton = left == currentTab && leftBtn != null;
                
        if (LF.isTiger) {
            if (btn != null && btn.getIcon() == null && !tabIsButton) {
                adjust = -4;
            } else if (btn != null && btn.getIcon() != null && tabIsButton &&
                leftBtn.getIcon() == null
            ) {     
                adjust = 2;
            }
        } else if (LF.isLeopard) {
            if (btn != null && btn.getIcon() == null && !tabIsButton) {
                adjust = -5;
            } else if (btn != null && btn.getIcon() != null && tabIsButton &&
                leftBtn.getIcon() == null
            ) {
                Dimension d1 = leftBtn.getPreferredSize();
                Dimension d2 = btn.getPreferredSize();
                // If the iconless left button is exactly 5 pixels wider, say 85 against 80, o
                // grows to 85 and its preferred, minimum and maximum sizes are pinned to that
                // width.
                if (d1.width == d2.width + 5) {
                    d2.width += 5;
                    btn.setPreferredSize(d2);
                    btn.setMinimumSize(d2);
                    btn.setMaximumSize(d2);
                }
                adjust = 0;
            }
        }
        return adjust;
    }
}
