package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageSetupTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void useTempDataFolder() {
        System.setProperty("user.home", folder.getRoot().getPath());
    }

    @Test
    public void savedPageSetupComesBackOnNextLoad() {
        // the values the page setup's Apply stores
        Settings.paperWidthOption().setValue(842);
        Settings.paperHeightOption().setValue(595);
        Settings.leftMarginOption().setValue(36);
        Settings.topMarginOption().setValue(54);
        Settings.imageableWidthOption().setValue(770);
        Settings.imageableHeightOption().setValue(487);
        Settings.scalePercentOption().setValue(80);
        Settings.fitWideOption().setValue(2);
        Settings.fitTallOption().setValue(3);
        Settings.headerFooterOption().setValue(true);
        Settings.backgroundOption().setValue(false);
        Settings.copiesOption().setValue(0);

        PageSetupDialog setup = new PageSetupDialog();

        assertEquals(842, setup.getPaperWidth(), 0);
        assertEquals(595, setup.getPaperHeight(), 0);
        assertEquals(36, setup.getLeftMargin(), 0);
        assertEquals(54, setup.getTopMargin(), 0);
        assertEquals(770, setup.getImageableWidth(), 0);
        assertEquals(487, setup.getImageableHeight(), 0);
        assertEquals(80, setup.getScalePercent());
        assertEquals(2, setup.getFitWide());
        assertEquals(3, setup.getFitTall());
        assertTrue(setup.isPrintHeaderFooter());
        assertFalse(setup.isPrintBackground());
        assertEquals(0, setup.getCopies());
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
        BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        pane.paint(g);
        g.dispose();
        preview.dispose();
        int dark = 0;
        for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
            if ((rgb & 0xff) < 0x60 && ((rgb >> 8) & 0xff) < 0x60) {
                dark++;
            }
        }
        return dark;
    }

    @Test
    public void previewPaintsTheTableRows() {
        assertTrue(darkPixels(20) > darkPixels(1));
    }
}
