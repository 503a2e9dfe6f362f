/*
 * Drives the modal popups of Frame and Dialog from a background future. Meanwhile the test thread
 * finds each dialog by title and answers it on the event thread, then reads the future's result
 * with a ten-second limit. Blocking calls such as popupConfirm, popupQuestion and saveFile must
 * stay off the test thread, or the test could never reach the dialog they open. The file-chooser
 * test checks that description and extension arguments are paired into filters. It also checks
 * that the callback gets an empty extension array when the accept-all filter is chosen.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.Scripts;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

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
        // The default button may be set only after the dialog shows. This polls up to 500 times at
        // 20 ms, about ten seconds, before reading it.
        for (int i = 0; i < 500 && dialog.getRootPane().getDefaultButton() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("No", dialog.getRootPane().getDefaultButton().getText());
        // Clicking the default No button is expected to make popupConfirm return false.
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
        // Sending WINDOW_CLOSING acts like the close box; popupQuestion then yields null instead
        // of any text.
        Windows.onEdt(() -> other.dispatchEvent(new java.awt.event.WindowEvent(other, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertNull(closed.get(10, TimeUnit.SECONDS));

        // Calls OptionPaneHacks directly. Its third argument shows up as the field's starting
        // text, rex, before the test types tom.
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

    @Test
    public void fileChoosersPairTheirFiltersAndTakeNoExtensions() throws Exception {
        File dir = Files.createTempDirectory("choosers").toFile();
        List<HashObject> calls = Scripts.record("savedEvents");
        Frame frame = new Frame("files", "Files");
        frame.visible();
        // Arguments after the directory come in description and extension pairs: CSV files with
        // csv, then Text files with txt.
        CompletableFuture.runAsync(() -> frame.saveFileWithCallback("savedEvents", new HashObject(), true, dir.getPath(),
            "CSV files", "csv", "Text files", "txt"));
        JFileChooser pairs = find(Windows.awaitDialog("Save").getContentPane(), JFileChooser.class, null);
        Windows.onEdt(() -> {
            // Index 0 holds the chooser's accept-all filter, so the first pair added lands at
            // index 1.
            FileNameExtensionFilter csv = (FileNameExtensionFilter) pairs.getChoosableFileFilters()[1];
            assertEquals("CSV files", csv.getDescription());
            assertArrayEquals(new String[] {"csv"}, csv.getExtensions());
            // With the accept-all filter chosen, the callback gets an empty fileExtensions array.
            // The assertion below checks this after Scripts.await finds the call carrying this
            // path.
            pairs.setFileFilter(pairs.getAcceptAllFileFilter());
            pairs.setSelectedFile(new File(dir, "all.csv"));
            pairs.approveSelection();
        });
        assertEquals(0, Scripts.await(calls, "filePath", new File(dir, "all.csv").getPath()).<String[]>getObject("fileExtensions").length);

        Dialog dlg = new Dialog("saver", "Saver");
        // saveFile with a null second argument shows the chooser without added filters and returns
        // the chosen path as a string.
        CompletableFuture<String> saved = CompletableFuture.supplyAsync(() -> dlg.saveFile(dir.getPath(), null));
        JFileChooser plain = find(Windows.awaitDialog("Save").getContentPane(), JFileChooser.class, null);
        Windows.onEdt(() -> {
            plain.setSelectedFile(new File(dir, "plain.txt"));
            plain.approveSelection();
        });
        assertEquals(new File(dir, "plain.txt").getPath(), saved.get(10, TimeUnit.SECONDS));
    }

    /**
     * Searches c's tree depth first for the first component of the given type. When text is given,
     * the match is cast to AbstractButton to compare its label, so text works only for button
     * types. Returns null when nothing matches.
     */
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
