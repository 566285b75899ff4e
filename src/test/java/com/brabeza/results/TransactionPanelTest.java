/*
 * Submits the transaction form in the main view against a two-track document whose dates lie
 * around today's date, then checks the track. openDocument builds the document around the date the
 * form will read and starts the main window with it. submit selects a table row, walks the form to
 * its start-and-duration page and submits it. One test expects a valid entry to move track 1's
 * start and set its value 4; the other expects a non-digit quantity and a date past the finish to
 * leave track 2 unchanged.
 */
package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.AnnotationTarget;

public class TransactionPanelTest {

    /**
     * Milliseconds in one day, used to shift dates by whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** The date as typed in the form, and the date the form reads from it. */
    private static String typed;
    private static Date entered;

    @BeforeClass
    public static void openDocument() throws Exception {
        // Formatting today and parsing it back drops whatever the current format does not keep,
        // such as the time of day, so entered equals the date the form will read from typed.
        typed = DateFormats.currentDateFormat().format(new Date());
        entered = DateFormats.currentDateFormat().parse(typed);
        // The document stores its dates as yyyy-MM-dd, whatever the user's date setting is.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        File doc = folder.newFile("plan.tsv");
        // track 1 ends after the date entered, track 2 before it
        Files.write(doc.toPath(), ("0:ID\t1:Name\t2:Start\t3:Finish\n"
                + "1\tDesign\t" + iso.format(new Date(entered.getTime() - 5 * DAY)) + "\t"
                + iso.format(new Date(entered.getTime() + 5 * DAY)) + "\n"
                + "2\tBuild\t" + iso.format(new Date(entered.getTime() - 20 * DAY)) + "\t"
                + iso.format(new Date(entered.getTime() - 10 * DAY)) + "\n").getBytes(StandardCharsets.UTF_8));
        // main gets the document path. The tests use rows 0 and 1 for tracks 1 and 2.
        SPVFrame.main(new String[] {doc.getPath()});
    }

    @Test
    public void submittedTransactionChangesTheTrack() throws Exception {
        AnnotationTarget track = SPVFrame.getTrackSource().findTrack(1);
        SwingUtilities.invokeAndWait(() -> submit(0, typed, "5"));
        // The typed date becomes the track's start, and value 4 is expected to begin with the
        // quantity 5.
        assertEquals(entered, track.getStart());
        assertTrue(track.getValue(4).toString().startsWith("5"));
    }

    @Test
    public void invalidEntryChangesNothing() throws Exception {
        AnnotationTarget track = SPVFrame.getTrackSource().findTrack(2);
        Date start = track.getStart();
        // the form reads the quantity as a whole number: its field takes digits only, so this one stays empty
        SwingUtilities.invokeAndWait(() -> submit(1, typed, "abc"));
        assertEquals(start, track.getStart());
        NumberField quantity = Components.findAll(SPVFrame.mainView, NumberField.class).get(0);
        quantity.setText("2.5");
        assertEquals("25", quantity.getText());
        // the date entered is after the track's finish
        SwingUtilities.invokeAndWait(() -> submit(1, typed, "5"));
        assertEquals(start, track.getStart());
        // Value 4 stays null because neither rejected submission set it.
        assertNull(track.getValue(4));
        assertEquals("The finish is before the start.", ErrorReporter.statusLine.getText());
    }

    /** Selects the row, takes the form's first choice to its start-and-duration page, fills it in and submits. */
    private static void submit(int row, String date, String quantity) {
        Components.findAll(SPVFrame.mainFrame, ResultTable.class).get(0).setRowSelectionInterval(row, row);
        // Resets the form first, so each submission begins on its first page.
        TransactionPanel.resetForm();
        TransactionPanel panel = Components.findAll(SPVFrame.mainView, TransactionPanel.class).get(0);
        Components.findAll(panel, JRadioButton.class).get(0).doClick();
        // The last button moves to the next page. After it, the date field, radio button and
        // number field are looked up again among that page's components, and the final click of
        // the last button submits.
        last(Components.findAll(panel, JButton.class)).doClick();
        Components.findAll(panel, DateField.class).get(0).setText(date);
        Components.findAll(panel, JRadioButton.class).get(0).doClick();
        Components.findAll(panel, NumberField.class).get(0).setText(quantity);
        last(Components.findAll(panel, JButton.class)).doClick();
    }

    private static AbstractButton last(List<JButton> buttons) {
        return buttons.get(buttons.size() - 1);
    }
}
