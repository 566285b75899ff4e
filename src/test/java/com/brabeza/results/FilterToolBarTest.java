/*
 * Drives the main window's filter toolbar on a four-track document. Before each test a fresh copy
 * of the document is opened; the test then picks combo items or sets filter records on the Swing
 * event thread and compares the titles the results table shows. The frame is started once and
 * shared by every test, so the teardown resets the search text and closes the report windows that
 * are left open.
 */
package com.brabeza.results;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterToolBarTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Alpha and Beta are at level 1, Gamma and Delta at level 2, and the resources alternate
     * between Ann and Bob.
     */
    private static final String DOCUMENT = "0:ID\t1:Name\t2:Start\t6:Resources\t8:Level\n"
            + "1\tAlpha\t2024-03-01\tAnn\t1\n"
            + "2\tBeta\t2024-03-04\tBob\t1\n"
            + "3\tGamma\t2024-03-07\tAnn\t2\n"
            + "4\tDelta\t2024-03-11\tBob\t2\n";

    private FilterToolBar toolBar;
    private ResultTable table;

    @BeforeClass
    public static void start() throws Exception {
        // The frame is held in a static field, so it is started only when nothing has started it
        // yet.
        if (SPVFrame.mainFrame == null) {
            SPVFrame.main(new String[0]);
        }
    }

    @Before
    public void open() throws Exception {
        File doc = folder.newFile();
        Files.write(doc.toPath(), DOCUMENT.getBytes(StandardCharsets.UTF_8));
        // invokeAndWait returns only once the document has been opened on the event thread.
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.openDocument(doc));
        toolBar = Components.find(SPVFrame.mainFrame, FilterToolBar.class);
        table = Components.find(SPVFrame.mainFrame, ResultTable.class);
    }

    @After
    public void closeReports() throws Exception {
        // the search text of a record stays with the toolbar
        SwingUtilities.invokeAndWait(() -> toolBar.setFilter(new ResultRecord("", toolBar.getSelections())));
        // unlicensed, every choice opens a report window
        for (Window w : SPVFrame.mainFrame.getOwnedWindows()) {
            if (w instanceof ReportWindow) {
                w.dispose();
            }
        }
    }

    @Test
    public void levelChoiceShowsThatLevelOnly() throws Exception {
        choose(toolBar.getLevelCombo(), "2");
        assertEquals(Arrays.asList("Gamma", "Delta"), shown());
        // Row 1 of the filtered rows is the track with id 4, Delta.
        assertEquals(Integer.valueOf(4), table.getRowModel().getIdAt(1));
    }

    @Test
    public void resourceChoiceShowsTheResourcesTracksOnly() throws Exception {
        // Resource items end with a space and the name, so the full item text is looked up rather
        // than written out.
        choose(toolBar.getResourceCombo(), itemEndingWith(toolBar.getResourceCombo(), " Ann"));
        assertEquals(Arrays.asList("Alpha", "Gamma"), shown());
    }

    @Test
    public void resetAndClearShowEveryRow() throws Exception {
        List<String> all = Arrays.asList("Alpha", "Beta", "Gamma", "Delta");
        choose(toolBar.getLevelCombo(), "2");
        SwingUtilities.invokeAndWait(() -> toolBar.resetSelections());
        assertEquals(all, shown());

        choose(toolBar.getLevelCombo(), "2");
        SwingUtilities.invokeAndWait(() -> {
            // The reload runs in the same event-thread task as the clear, so shown reads the rows
            // that follow from it.
            toolBar.clearSelections();
            table.reload(true, toolBar);
        });
        assertEquals(all, shown());
    }

    @Test
    public void savedFilterSetAgainGivesTheSameRows() throws Exception {
        // cleared selections hold no empty string: the hidden reserved label is "" (see setFilter)
        SwingUtilities.invokeAndWait(() -> toolBar.clearSelections());
        choose(toolBar.getResourceCombo(), itemEndingWith(toolBar.getResourceCombo(), " Bob"));
        // The filter and the rows it gives are both captured while only Bob is chosen.
        ResultRecord saved = toolBar.getCurrentFilter();
        List<String> rows = shown();
        SwingUtilities.invokeAndWait(() -> toolBar.resetSelections());
        assertEquals(4, shown().size());

        SwingUtilities.invokeAndWait(() -> {
            toolBar.setFilter(saved);
            table.reload(true, toolBar);
        });
        // Bob's tracks are Beta and Delta.
        assertEquals(Arrays.asList("Beta", "Delta"), rows);
        assertEquals(rows, shown());
    }

    @Test
    public void searchTextKeepsMatchingRowsOnly() throws Exception {
        // The search text below is expected to filter only while this setting is on.
        assertEquals(true, Settings.getInstance().isFilterEnabled());
        SwingUtilities.invokeAndWait(() -> {
            toolBar.clearSelections();
            // "gAM" must match Gamma even though the case differs.
            toolBar.setFilter(new ResultRecord("gAM", toolBar.getSelections()));
            table.reloadRows(true, toolBar, false);
        });
        assertEquals(Arrays.asList("Gamma"), shown());
    }

    /**
     * invokeAndWait returns only after the selection change and its listeners have run on the
     * event thread.
     */
    private static void choose(JComboBox combo, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(item));
    }

    private static String itemEndingWith(JComboBox combo, String end) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            String item = (String)combo.getItemAt(i);
            if (item.endsWith(end)) {
                return item;
            }
        }
        // Fails the test when no item has that ending.
        throw new AssertionError(end);
    }

    /** Titles of the rows the results table shows. */
    private List<String> shown() throws Exception {
        List<String> titles = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            TrackTableModel model = table.getRowModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                // Each view row is mapped to its model row first, so the titles come out in the
                // order the table shows them.
                titles.add(model.getTrack(model.toModelRow(row)).getTitle());
            }
        });
        return titles;
    }
}
