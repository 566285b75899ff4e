/*
 * Drives the results table of the running main window with a small tab-separated document: how its
 * cells are rendered, what the toolbar buttons and mouse clicks do, and how the data view's
 * row-header levels narrow the rows shown and copied. Each test reopens a fresh copy of the
 * document through open, which writes it to a temporary file and loads it on the event dispatch
 * thread. rowOf, rendered and click find cells by column title and by the row's Name, so the tests
 * don't rely on column order.
 */
package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.TrackSource;

public class ResultsViewTest {

    /**
     * One temporary folder for the whole class, and each writeDocument call adds a new, uniquely
     * named file to it.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    // Build's line ends before its Resources cell
    private static final String DOCUMENT = "0:ID\t1:Name\t2:Start\t4:Work\t8:Level\t188:Parent\t6:Resources\n"
            + "1\tProject\t2024-03-01\t8d\t1\t\tAnn\n"
            + "2\tDesign\t2024-03-04\t3d\t2\t1\t\n"
            + "3\tBuild\t2024-03-07\t5d\t2\t1\n";

    @BeforeClass
    public static void start() throws Exception {
        if (SPVFrame.mainFrame == null) {
            SPVFrame.main(new String[0]);
        }
    }

    /** Opens a new copy of the document in the main window and returns its results table. */
    private static ResultTable open(String document) throws Exception {
        File doc = writeDocument(document);
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.openDocument(doc));
        // This runs after invokeAndWait has returned, so the document is already open when the
        // table is looked up.
        return Components.find(SPVFrame.mainFrame, ResultTable.class);
    }

    @Test
    public void tableShowsFormattedValuesOfTheLoadedDocument() throws Exception {
        ResultTable table = open(DOCUMENT);
        List<Object> cells = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            // Rows are looked up by name, so the assertions don't depend on the order in which the
            // table shows them.
            int design = rowOf(table, "Design");
            for (String column : new String[] {"Name", "Start", "Work", "Resources"}) {
                JLabel cell = rendered(table, design, column);
                // Each entry is the rendered text plus " <" for left alignment or " >" for any
                // other, so text and alignment are checked in one list.
                cells.add(cell.getText() + (cell.getHorizontalAlignment() == JLabel.LEFT ? " <" : " >"));
            }
            // the child ids' separator is hidden: the last character is cut
            cells.add(rendered(table, rowOf(table, "Project"), "9").getText());
        });
        assertEquals(3, table.getRowCount());
        // a second model leaves this table's tracks alone
        new TrackTableModel();
        // Building another TrackTableModel must leave this table with the document's three tracks.
        assertEquals(3, table.getRowModel().getTrackCount());
        // the default date setting is dd/MM/yy
        assertEquals(List.of("Design <", "04/03/24 >", "3d >", " <", "2"), cells);

        // A document holding only a header line opens to an empty table.
        assertEquals(0, open("0:ID\t1:Name\n").getRowCount());
    }

    @Test
    public void buttonsAndClicks() throws Exception {
        ResultTable table = open(DOCUMENT);
        TrackTableModel model = table.getRowModel();
        List<Object> seen = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            List<JButton> buttons = Components.findAll(Components.find(SPVFrame.mainFrame, ToolbarPanel.class), JButton.class);
            // Button 1 is expected to empty the view and button 0 to bring back all three rows.
            // The indexes follow the order in which findAll returns the toolbar's buttons.
            buttons.get(1).doClick();
            seen.add(table.getRowCount());
            buttons.get(0).doClick();
            seen.add(table.getRowCount());

            click(table, rowOf(table, "Design"), "Name");
            // Clicking Design's Name cell should check its row, and the view row is converted to a
            // model row before asking. Track 99 is not in the document, so it is expected not to
            // be included.
            seen.add(model.isRowChecked(model.toModelRow(rowOf(table, "Design"))));
            seen.add(model.isIncluded(99));
            // Build's line has no Resources cell. A click there must not throw, or invokeAndWait
            // would fail the test.
            click(table, rowOf(table, "Build"), "Resources");
            click(table, rowOf(table, "Project"), "Name");
        });
        assertEquals(List.of(0, 3, true, false), seen);
        // The last click, on Project's name, is expected to leave track 1 open.
        assertTrue(SPVFrame.isOpen(SPVFrame.getTrackSource().findTrack(1)));
    }

    @Test
    public void dataViewLevelsAndCopy() throws Exception {
        open(DOCUMENT);
        TrackSource source = SPVFrame.getTrackSource();
        DataViewPanel view = new DataViewPanel();
        List<Object> seen = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                view.createComponents();
            } catch (IllegalArgumentException hiddenConstraint) {
                // the row-header panel's BorderLayout constraint is a hidden string: the level panel is not built
            }
            // setResult runs even when createComponents stopped early, so the row-header table and
            // the data table still receive the document's tracks.
            view.setResult(source);
            seen.add(view.getRowHeaderTable().getRowCount());
            // Expected counts: the row header starts with one row, level 1 shows three, the data
            // table then shows three, and level 0 brings it back to one.
            view.getRowHeaderTable().setLevel(1);
            seen.add(view.getRowHeaderTable().getRowCount());
            seen.add(view.getTable().getRowCount());
            view.getRowHeaderTable().setLevel(0);
            seen.add(view.getTable().getRowCount());
            view.selectAll();
            view.copy();
        });
        assertEquals(List.of(1, 3, 3, 1), seen);
        // The clipboard is read after invokeAndWait, so copy has already run. At level 0 only
        // Project is shown, so its Work, 8d, is in the text and Design's 3d is not.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.contains("8d"));
        assertFalse(copied, copied.contains("3d"));
    }

    private static File writeDocument(String document) throws Exception {
        File doc = folder.newFile();
        Files.write(doc.toPath(), document.getBytes(StandardCharsets.UTF_8));
        return doc;
    }

    private static int rowOf(ResultTable table, String title) {
        int column = table.getColumnModel().getColumnIndex("Name");
        for (int row = 0; row < table.getRowCount(); row++) {
            if (title.equals(table.getValueAt(row, column))) {
                return row;
            }
        }
        // Returns -1 when no row's Name cell equals the title, and callers pass it on unchecked.
        return -1;
    }

    private static JLabel rendered(ResultTable table, int row, String columnTitle) {
        int column = table.getColumnModel().getColumnIndex(columnTitle);
        // prepareRenderer sets up the renderer component for this very cell, so its text and
        // alignment are what the table would paint.
        return (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    private static void click(ResultTable table, int row, String columnTitle) {
        Rectangle cell = table.getCellRect(row, table.getColumnModel().getColumnIndex(columnTitle), true);
        // A single click with no modifiers and no popup flag, 2 pixels inside the cell's top-left
        // corner, handed straight to the table with dispatchEvent rather than queued.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, 1, false));
    }
}
