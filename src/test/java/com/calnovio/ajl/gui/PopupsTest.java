package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The confirm dialog defaults to No, and popupQuestion gives the typed answer or null.
 */
public class PopupsTest {

    @After
    public void closeWindows() {
        Windows.closeAll();
    }

    @Test
    public void confirmMakesNoItsDefaultButton() throws Exception {
        Frame frame = new Frame("confirm", "Confirm parent");
        frame.visible();
        CompletableFuture<Boolean> answer = CompletableFuture.supplyAsync(() -> frame.popupConfirm("Delete?", "Really delete?"));
        JDialog dialog = Windows.awaitDialog("Delete?");
        for (int i = 0; i < 500 && dialog.getRootPane().getDefaultButton() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("No", dialog.getRootPane().getDefaultButton().getText());
        Windows.onEdt(() -> dialog.getRootPane().getDefaultButton().doClick());
        assertFalse(answer.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void questionReturnsTheTypedAnswerOrNull() throws Exception {
        Frame frame = new Frame("question", "Question parent");
        frame.visible();
        CompletableFuture<String> typed = CompletableFuture.supplyAsync(() -> frame.popupQuestion("Name", "Your name?", "x"));
        JDialog dialog = Windows.awaitDialog("Name");
        JTextField input = find(dialog.getContentPane(), JTextField.class, null);
        Windows.onEdt(() -> {
            input.setText("ann");
            find(dialog.getContentPane(), JButton.class, "OK").doClick();
        });
        assertEquals("ann", typed.get(10, TimeUnit.SECONDS));

        CompletableFuture<String> closed = CompletableFuture.supplyAsync(() -> frame.popupQuestion("Other", "Anything?"));
        JDialog other = Windows.awaitDialog("Other");
        Windows.onEdt(() -> other.dispatchEvent(new java.awt.event.WindowEvent(other, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertNull(closed.get(10, TimeUnit.SECONDS));

        CompletableFuture<String> asked = CompletableFuture.supplyAsync(() -> OptionPaneHacks.popupQuestion("Ask", "Your pet?", "rex", null));
        JDialog ask = Windows.awaitDialog("Ask");
        JTextField answer = find(ask.getContentPane(), JTextField.class, null);
        assertEquals("rex", answer.getText());
        Windows.onEdt(() -> {
            answer.setText("tom");
            find(ask.getContentPane(), JButton.class, "OK").doClick();
        });
        assertEquals("tom", asked.get(10, TimeUnit.SECONDS));
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
