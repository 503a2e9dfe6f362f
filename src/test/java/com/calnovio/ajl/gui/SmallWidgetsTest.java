/*
 * Checks the small input widgets built on a tab-layout Dialog. It covers committing typed spinner
 * text and spinner validity, the widths passed to the field, text, progress bar and slider
 * builders, and a bounded spinner made by SpinnerFactory. A second test checks GUIUtils screen
 * bounds and component search, and the LF platform flags on the machine running the tests.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

public class SmallWidgetsTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void spinnerCommitsTypedTextAndSizesKeepTheirWidths() throws Exception {
        Dialog dlg = new Dialog("small", "Small");
        dlg.tabLayout();
        dlg.spinner("sp", 60).field("f", 80).text("Label", 70).progressBar("pb", 0, 5, 90)
            .slider("sl", JSlider.VERTICAL, 0, 9, 40);
        dlg.password("pw", 50);
        dlg.visible();

        Spinner spinner = dlg.get("sp");
        JFormattedTextField text = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        // Setting the editor's text on the event thread is enough for getValue to report 7. Of the
        // later values, -3 is rejected by isValidValue and 4 is accepted.
        Windows.onEdt(() -> text.setText("7"));
        assertEquals(7, spinner.getValue());
        Windows.onEdt(() -> text.setText("-3"));
        assertFalse(spinner.isValidValue());
        Windows.onEdt(() -> text.setText("4"));
        assertTrue(spinner.isValidValue());
        assertEquals(4, spinner.getValue());

        assertEquals(80, ((Field) dlg.get("f")).getWidth());
        assertEquals(70, ((Text) dlg.get("Label")).getWidth());
        assertEquals(5, ((ProgressBar) dlg.get("pb")).getMaximum());
        assertEquals(JSlider.VERTICAL, ((Slider) dlg.get("sl")).getOrientation());
        assertTrue(dlg.get("pw") instanceof Password);

        // The new spinner starts at 5 and steps to 6; the 10 and 60 arguments are not checked
        // here.
        SpinnerFactory.newSpinner(dlg, "bounded", 5, 10, 60);
        Spinner bounded = dlg.get("bounded");
        assertEquals(5, bounded.getValue());
        assertEquals(6, bounded.getNextValue());
    }

    @Test
    public void guiUtilsAndLookAndFeelFlags() {
        java.awt.Rectangle max = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The expected size is the maximum window bounds made 5 pixels wider and 60 pixels
        // shorter.
        assertEquals(new java.awt.Dimension(max.width + 5, max.height - 60), GUIUtils.getTotalScreenBounds());

        List<JComponent> buttons = new ArrayList<JComponent>();
        GUIUtils.findComponent(buttons, new JOptionPane("?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION), JButton.class);
        assertEquals(2, buttons.size());

        // These expectations fix the platform: isLin must be true and every other flag false.
        assertTrue(LF.isLin);
        assertFalse(LF.isWin || LF.isMac || LF.isTiger || LF.isLeopard);
    }
}
