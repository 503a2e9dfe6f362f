/*
 * Builds check boxes and radio buttons. Each widget is named by an interned id, given its selected
 * state, optionally fixed to a width and given an EventDispatcher, then passed to attach, whose
 * returned layout allows chained calls. Radio buttons share a ButtonGroup that the layout holds
 * under a group id or under "buttonGroup". The group is created and stored with navOnly on first
 * use, so buttons added through the same layout with the same key are mutually exclusive.
 */
package com.calnovio.ajl.gui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class CheckBoxFactory extends WidgetFactory {

    public static Layout newCheckBox(
        Layout layout
        ,String id
        ,String caption
        ,boolean checked
    ) {        
        CheckBox checkBox = new CheckBox(caption);
        // The interned id becomes the component name, and the same id is the key passed to attach.
        checkBox.setName(id.intern());
        checkBox.setSelected(checked);
        return attach(layout, id, checkBox);
    }
    
    public static Layout newCheckBox(
        Layout layout
        ,String id
        ,String caption
        ,int width
        ,boolean checked
    ) {
        CheckBox checkBox = new CheckBox(caption);
        checkBox.setName(id.intern());
        checkBox.setSelected(checked);
        // Keeps the natural height but replaces the width, and pins the minimum and maximum to the
        // same size so the layout cannot stretch or shrink the box. For example, a preferred size
        // of 90x22 with width 120 becomes 120x22 for all three.
        Dimension d = checkBox.getPreferredSize();
        d.width = width;
        checkBox.setPreferredSize(d);
        checkBox.setMinimumSize(d);
        checkBox.setMaximumSize(d);

        return attach(layout, id, checkBox);
    }
    
    public static Layout newCheckBox(
        Layout layout
        ,String id
        ,String caption
        ,int width
        ,boolean checked
        ,String orient
    ) {
        CheckBox checkBox = new CheckBox(caption);
        checkBox.setName(id.intern());
        checkBox.setSelected(checked);
        Dimension d = checkBox.getPreferredSize();
        d.width = width;
        checkBox.setPreferredSize(d);
        // Places the caption before the box instead of after it.
        checkBox.setHorizontalTextPosition(SwingConstants.LEADING);
        checkBox.setMinimumSize(d);
        checkBox.setMaximumSize(d);

        return attach(layout, id, checkBox);
    }    
    
    
    public static Layout newCheckBox(
        Layout layout
        ,String id
        ,String caption
        ,boolean checked
        ,boolean wantEvents
    ) {        
        CheckBox checkBox = new CheckBox(caption);
        checkBox.setName(id.intern());
        checkBox.setSelected(checked);
        if (wantEvents) {
            // The dispatcher is created only when wantEvents is true, and no reference to it is
            // kept here.
            new EventDispatcher(checkBox);
        }
        return attach(layout, id, checkBox);
    }

    public static Layout newCheckBox(
        Layout layout
        ,String id
        ,String caption
        ,int width
        ,boolean checked
        ,boolean wantEvents
    ) {
        CheckBox checkBox = new CheckBox(caption);
        checkBox.setName(id.intern());
        checkBox.setSelected(checked);
        Dimension d = checkBox.getPreferredSize();
        d.width = width;
        checkBox.setPreferredSize(d);
        checkBox.setMinimumSize(d);
        checkBox.setMaximumSize(d);
        if (wantEvents) {
            new EventDispatcher(checkBox);
        }
        return attach(layout, id, checkBox);
    }
    
    public static Layout newRadioButton(
        Layout layout
        ,String groupId
        ,String id
        ,String caption
        ,boolean checked
    ) {
        RadioButton rbutton = new RadioButton(caption);
        rbutton.setName(id.intern());
        rbutton.setSelected(checked);
        // Whatever the layout holds under groupId must be a ButtonGroup or null. On first use a
        // new group is stored there, so later radio buttons given the same groupId join it.
        ButtonGroup bg = (ButtonGroup)layout.get(groupId);
        if (bg == null) {
            bg = new ButtonGroup();
            navOnly(layout, groupId, bg);
        }
        bg.add(rbutton);
        // The button is attached under its caption, not its id, so two radio buttons with the same
        // caption share an attach key.
        return attach(layout, caption, rbutton);
    }    

    public static Layout newRadioButton(
        Layout layout
        ,String caption
        ,boolean checked
    ) {
        RadioButton rbutton = new RadioButton(caption);
        // The caption also serves as the name. This overload and the ones after it all join the
        // group stored under "buttonGroup".
        rbutton.setName(caption.intern());
        rbutton.setSelected(checked);
        ButtonGroup bg = (ButtonGroup) layout.get("buttonGroup");
        if (bg == null) {
            bg = new ButtonGroup();
            navOnly(layout, "buttonGroup", bg);
        }
        bg.add(rbutton);
        return attach(layout, caption, rbutton);
    }

    public static Layout newRadioButton(
        Layout layout
        ,String caption
        ,boolean checked
        ,boolean wantEvents
    ) {
        RadioButton rbutton = new RadioButton(caption);
        rbutton.setName(caption.intern());
        rbutton.setSelected(checked);
        ButtonGroup bg = (ButtonGroup) layout.get("buttonGroup");
        if (bg == null) {
            bg = new ButtonGroup();
            navOnly(layout, "buttonGroup", bg);
        }
        
        if (wantEvents) {
            new EventDispatcher(rbutton);
        }
        
        bg.add(rbutton);
        return attach(layout, caption, rbutton);
    }
    /**
     * radio button with id and a separate caption (like some other widgets
     * with liberated captions :
     */
    public static Layout newRadioButton(
        Layout layout
        ,String id
        ,String caption
        ,boolean checked
    ) { 
        RadioButton rbutton = new RadioButton(caption);
        // Named by its id but, like the other radio overloads, attached under the caption.
        rbutton.setName(id.intern());
        rbutton.setSelected(checked);
        ButtonGroup bg = (ButtonGroup) layout.get("buttonGroup");
        if (bg == null) {
            bg = new ButtonGroup();
            navOnly(layout, "buttonGroup", bg);
        }
        bg.add(rbutton);
        return attach(layout, caption, rbutton);
    }

    public static Layout newRadioButton(
        Layout layout
        ,String id
        ,String caption
        ,boolean checked
        ,boolean wantEvents
    ) {        
        RadioButton rbutton = new RadioButton(caption);
        rbutton.setName(id.intern());
        rbutton.setSelected(checked);
        if (wantEvents) {
            new EventDispatcher(rbutton);
        }
        ButtonGroup bg = (ButtonGroup) layout.get("buttonGroup");
        if (bg == null) {
            bg = new ButtonGroup();
            navOnly(layout, "buttonGroup", bg);
        }
        bg.add(rbutton);
        return attach(layout, caption, rbutton);
    }

}
