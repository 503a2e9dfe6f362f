/*
 * Computes a vertical shift that lines a component's baseline up with the baseline of a reference
 * button. The static block measures the reference once. If that measurement fails, sad mode is set
 * and fixed offsets per component type come from the sadModeProps system property, or else from
 * Tiger or Leopard defaults. getBaseline asks hasBaseline first, then either subtracts real
 * baselines or returns those fixed offsets.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.apache.log4j.Logger;

public class BaselineHacks {
    /**
     * Reference component: its baseline, taken at its own preferred size, is the target that every
     * other component is shifted toward.
     */
    static JButton baseLineText = new JButton("Whatever");
    static int baseLine;
    static boolean sadMode;
    private static final Logger log =
        Logger.getLogger(BaselineHacks.class);
    private static int sadModeTextField;
    private static int sadModeLabel;
    private static int sadModeCombo;
    private static int sadModeButton;
    private static boolean sadModePropsSet;

    static {
        try {
            Dimension d = baseLineText.getPreferredSize();
            baseLine = baseLineText.getBaseline(d.width, d.height);
        } catch (Throwable t) {
            sadMode = true;
            log.debug("must be pre 1.6 running in \"sad mode\"");
        }
        if (sadMode) {
            String sadModeProps = System.getProperty("sadModeProps");
            if (sadModeProps != null && sadModeProps.length() > 0) {
                // Expects four colon-separated integers in the order button:textField:combo:label.
                // For example, "3:-5:0:10" gives a button offset of 3, text field -5, combo 0 and
                // label 10.
                String[] props = sadModeProps.split(":");
                sadModeButton = Integer.parseInt(props[0]);
                sadModeTextField = Integer.parseInt(props[1]);
                sadModeCombo = Integer.parseInt(props[2]);
                sadModeLabel = Integer.parseInt(props[3]);
                sadModePropsSet = true;
            }
            // The property wins. The Tiger and Leopard defaults apply only when nothing has set
            // the values yet. Under neither look, the fallbacks in getBaseline are used.
            if (!sadModePropsSet && LF.isTiger) {
                log.debug("sad mode is TIGER");
                sadModeButton = -4;
                sadModeTextField = 0;
                sadModeCombo = -1;
                sadModeLabel = 3;
                sadModePropsSet = true;
            }
            if (!sadModePropsSet && LF.isLeopard) {
                log.debug("sad mode is LEOPARD");
                sadModeButton = 0;
                sadModeTextField = -1;
                sadModeCombo = 0;
                sadModeLabel = 2;
                sadModePropsSet = true;
            }
        }
    }

    /** 
     * yo.. give the thang's baseline 
     */
    public static int getBaseline(Component c) {
        int bline = 0;
        if (hasBaseline(c)) {
            if (!sadMode) {
                Dimension d = c.getPreferredSize();
                if (c instanceof Tree) {
                    System.out.println("tree baseline: " + 
                        ((JComponent)c).getBaseline(
                            d.width, d.height)
                    );
                }
                // The offset is the reference baseline minus this component's baseline. A
                // reference of 15 and a component at 12 give a shift of 3. A component that
                // reports no baseline (-1) is not shifted.
                int componentBaseline = ((JComponent)c).getBaseline(
                    d.width, d.height);
                bline = componentBaseline < 0 ? 0 : baseLine - componentBaseline;
            }
            else if (c instanceof JButton) {
                if (sadModePropsSet) {
                    bline = sadModeButton;
                }
            }
            else if (c instanceof JTextField || c instanceof JComboBox) {
                bline = 1;
                if (sadModePropsSet) {
                    if (c instanceof JTextField) {
                        bline = sadModeTextField;
                    } else {
                        bline = sadModeCombo;
                    }
                }
            }
            else if (c instanceof JLabel) {
                // Labels default to 4 on Windows and 6 elsewhere, and text fields and combos to 1.
                // A configured value overrides each of these.
                bline = LF.isWin ? 4 : 6;
                if (sadModePropsSet) {
                    bline = sadModeLabel;
                }
            }
        }
        return bline;
    }

    /** has the thang a baseline */
    public static boolean hasBaseline(Component o) {
        // Rejects non-JComponents before isLine casts. Each && binds before ||. Buttons need no
        // icon unless on Mac. Labels need no icon and a name that neither starts with "gb" nor
        // equals "line". Text fields, combos, trees and spinners always qualify.
        if (!(o instanceof JComponent))
            return false;
        return 
            o instanceof JButton && ((JButton)o).getIcon() == null ||
            o instanceof JButton && LF.isMac ||
            o instanceof JTextField ||
            o instanceof JLabel && ((JLabel)o).getIcon() == null &&
            !isGB(o) && !isLine(o) ||
            o instanceof JComboBox ||
            o instanceof JTree ||
            o instanceof JSpinner;
    }

    /**
     * Casts without checking, so callers must pass a JComponent, as hasBaseline ensures. A null
     * name gives false.
     */
    public static boolean isLine(Component o) {
        return ((JComponent)o).getName() != null &&
            ((JComponent)o).getName().equals("line");
    }

    public static boolean isGB(Component top) {
        if (top.getName() == null)
            return false;
        return top.getName().startsWith("gb");
    }

    /**
     * Parses a fixed sample string the way the static block does, overwriting the sad-mode fields,
     * and prints the part count, which is 4.
     */
    public static void main(String[] args) {
        String sadModeProps = "3:-5:0:10";                   
        String[] props = sadModeProps.split(":");
        sadModeButton = Integer.parseInt(props[0]);
        sadModeTextField = Integer.parseInt(props[1]);
        sadModeCombo = Integer.parseInt(props[2]);
        sadModeLabel = Integer.parseInt(props[3]);
        sadModePropsSet = true;

        System.out.println(props.length);
    }
}
