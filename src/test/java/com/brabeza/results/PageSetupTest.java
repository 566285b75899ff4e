/*
 * Checks two parts of page setup against the running main window: values applied in the page setup
 * dialog are read back by a freshly built dialog, and the print preview of a table paints more
 * dark pixels for 20 rows than for 1. Both tests need the main frame, which start launches once if
 * it is not already running.
 */
package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageSetupTest {

    @BeforeClass
    public static void start() throws Exception {
        // Another test class in the same JVM may already have started the frame, so main is called
        // only while mainFrame is still null.
        if (SPVFrame.mainFrame == null) {
            SPVFrame.main(new String[0]);
        }
    }

    @Test
    public void appliedPageSetupComesBackOnNextLoad() throws Exception {
        PageSetupDialog setup = new PageSetupDialog();
        // The dialog is shown and filled on the event dispatch thread, and invokeAndWait returns
        // only after apply-and-close has run, so the next dialog reads the applied values.
        SwingUtilities.invokeAndWait(() -> {
            setup.showDialog(SPVFrame.mainFrame);
            setup.leftMarginField.setText("0.5");
            setup.topMarginField.setText("0.75");
            setup.percentRadio.setSelected(true);
            setup.percentField.setText("80");
            setup.headerFooterCheck.setSelected(true);
            PageSetupDialog.invokeApplyAndClose(setup);
        });

        PageSetupDialog next = new PageSetupDialog();

        // Each typed margin comes back multiplied by 72: 0.5 gives 36 and 0.75 gives 54, and the
        // delta of 0 demands exact equality.
        assertEquals(36, next.getLeftMargin(), 0);
        assertEquals(54, next.getTopMargin(), 0);
        assertEquals(80, next.getScalePercent());
        assertTrue(next.isPrintHeaderFooter());
    }

    private static int darkPixels(int rows) {
        JTable table = new JTable(rows, 3);
        for (int row = 0; row < rows; row++) {
            table.setValueAt("row " + row, row, 0);
        }
        table.setSize(table.getPreferredSize());
        PrintPreview preview = new PrintPreview(table);
        preview.pack();
        Container pane = preview.getContentPane();
        // The preview is packed but never shown, so its content pane is painted straight into an
        // RGB image of the pane's own size.
        BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        pane.paint(g);
        g.dispose();
        preview.dispose();
        int dark = 0;
        for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
            // Counts pixels whose blue (lowest byte) and green (next byte) are both below 0x60;
            // red is not checked, so a pure red pixel also counts.
            if ((rgb & 0xff) < 0x60 && ((rgb >> 8) & 0xff) < 0x60) {
                dark++;
            }
        }
        return dark;
    }

    @Test
    public void previewPaintsTheTableRows() {
        // More rows of text in column 0 should put more dark ink in the preview, and comparing two
        // counts avoids pinning an exact pixel number.
        assertTrue(darkPixels(20) > darkPixels(1));
    }
}
