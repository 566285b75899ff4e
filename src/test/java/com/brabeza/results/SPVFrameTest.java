/*
 * Starts the main window from a document path and checks that it shows that document's tracks. It
 * walks the Next and Previous Track menu items across the ends of the table and the level filter,
 * and checks that a malformed annotation file is reported once while its document still opens. It
 * also checks that the licence check fails when no licence file exists. The later tests call
 * start, which launches the frame only if none is running, and then open their own temporary
 * documents in it.
 */
package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.spv.data.shadowData.AnnotationsUtils;

public class SPVFrameTest {

    /**
     * write uses fixed names, and newFile fails on a name that already exists, so every test
     * writes different file names.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsTheDocumentsTracks() throws Exception {
        File doc = write("plan.tsv", "0:ID\t1:Name\t2:Start\t3:Finish\n"
                + "1\tDesign\t2024-03-01\t2024-03-08\n"
                + "2\tBuild\t2024-03-11\t2024-03-20\n");

        // main is always called here, even when the frame is already running, so the named
        // document is the one expected on screen.
        SPVFrame.main(new String[] {doc.getPath()});

        List<String> names = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            ResultTable table = Components.find(SPVFrame.mainFrame, ResultTable.class);
            int nameColumn = table.getColumnModel().getColumnIndex("Name");
            for (int row = 0; row < table.getRowCount(); row++) {
                // Values are trimmed before they are compared, so padding around names does not
                // matter.
                names.add(String.valueOf(table.getValueAt(row, nameColumn)).trim());
            }
        });
        assertTrue(SPVFrame.mainFrame.isShowing());
        assertEquals(List.of("Design", "Build"), names);
    }

    private static File write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static void start() throws Exception {
        if (SPVFrame.mainFrame == null) {
            SPVFrame.main(new String[0]);
        }
    }

    @Test
    public void nextAndPreviousTrackGoFromTheClickedRowAndStopAtTheEnds() throws Exception {
        start();
        // Three tracks with levels 2, 1 and 2, so the level filter at 1 later hides A and C.
        File doc = write("three.tsv", "0:ID\t1:Name\t8:Level\n1\tA\t2\n2\tB\t1\n3\tC\t2\n");
        List<Object> seen = new ArrayList<Object>();
        ResultTable table = Components.find(SPVFrame.mainFrame, ResultTable.class);
        FilterToolBar toolBar = Components.find(SPVFrame.mainFrame, FilterToolBar.class);
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.mainFrame.openDocument(doc);
            // no current track yet: neither moves
            Components.menuItem("Previous Track").doClick();
            Components.menuItem("Next Track").doClick();
            // Expected -1: nothing is selected after opening, and neither menu item changed that.
            seen.add(table.getSelectedRow());
            table.setRowSelectionInterval(1, 1);
            // From row 1 the expected selections are 2, then 2 again because Next stops at the
            // last row, then 1, 0 and 0 because Previous stops at the first. Each track's id is
            // its row plus 1, and every step also checks that the selected track is open.
            for (String item : new String[] {"Next Track", "Next Track", "Previous Track", "Previous Track", "Previous Track"}) {
                Components.menuItem(item).doClick();
                seen.add(table.getSelectedRow() + ":" + SPVFrame.isOpen(SPVFrame.getTrackSource().findTrack(table.getSelectedRow() + 1)));
            }
        });
        // the first (last) track, hidden by the level filter, stays current on Previous (Next) Track
        for (int row : new int[] {0, 2}) {
            SwingUtilities.invokeAndWait(() -> {
                toolBar.resetSelections();
                table.setRowSelectionInterval(row, row);
                toolBar.getLevelCombo().setSelectedItem("1");
            });
            // This runs in its own invokeAndWait, so events queued by the combo change are handled
            // before the menu item is clicked.
            SwingUtilities.invokeAndWait(() -> {
                Components.menuItem(row == 0 ? "Previous Track" : "Next Track").doClick();
                seen.add(table.getRowModel().getCurrentTrack().getTitle());
                // The filters are cleared again, so the next pass starts unfiltered.
                toolBar.resetSelections();
            });
        }
        assertEquals(List.of(-1, "2:true", "2:true", "1:true", "0:true", "0:true", "A", "C"), seen);
    }

    @Test
    public void malformedAnnotationFileIsReportedOnceAndTheDocumentShown() throws Exception {
        start();
        File first = write("first.tsv", "0:ID\t1:Name\n1\tA\n");
        File second = write("second.tsv", "0:ID\t1:Name\n1\tB\n2\tC\n");
        // The annotation's id attribute is not a number, which makes the annotation file for
        // second.tsv malformed.
        write("second.tsv.shadow.xml", "<shadowData><annotation task=\"1\" id=\"x\" name=\"\">c</annotation></shadowData>");
        List<Object> seen = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.mainFrame.openDocument(first);
            // An annotation added to track 1 of the first document must not appear under track 1
            // of the second.
            AnnotationsUtils.updateAnnotation("", "first's", 1, 0);
            // Clears any dialogs already on screen, so only messages raised by opening the second
            // document are counted.
            shownMessages();
            SPVFrame.mainFrame.openDocument(second);
        });
        // A second invokeAndWait lets work that the open posted to the event queue run before the
        // counts are read.
        SwingUtilities.invokeAndWait(() -> {
            seen.add(Components.find(SPVFrame.mainFrame, ResultTable.class).getRowCount());
            seen.add(AnnotationsUtils.getAnnotations(1).size());
            seen.add(shownMessages().size());
        });
        // Expected: two rows, no annotations on track 1 and exactly one message.
        assertEquals(List.of(2, 0, 1), seen);
    }

    /** Closes the message dialogs on screen and returns how many there were. */
    private static List<Object> shownMessages() {
        List<Object> messages = new ArrayList<Object>();
        for (Window w : SPVFrame.mainFrame.getOwnedWindows()) {
            // Only windows still showing are inspected, and each one holding a JOptionPane is
            // disposed after its message is taken.
            JOptionPane pane = w.isShowing() ? Components.find(w, JOptionPane.class) : null;
            if (pane != null) {
                messages.add(pane.getMessage());
                w.dispose();
            }
        }
        return messages;
    }

    @Test
    public void licenceCheckRefusesWithoutLicenceFile() {
        // Precondition: no licence file at the resolved path. With that, both run(false) and
        // isValid must report false.
        assertFalse(new File(ButtonFactory.resolveDataFilePath()).isFile());
        assertFalse(LicenseCheck.run(false));
        assertFalse(LicenseCheck.isValid());
    }
}
