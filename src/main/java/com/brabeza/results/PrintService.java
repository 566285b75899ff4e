package com.brabeza.results;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JTable;

/** Prints the results table on the page format of the page setup settings. */
public class PrintService {

    /** Prints the table of the print preview, opening the preview first if it is not there yet. */
    public static void print() {
        // Printing uses the preview's table, so the preview is opened first when needed.
        if (null == SPVFrame.previewWindow) {
            SPVFrame.mainFrame.showPreview();
        }
        // If opening the preview left no window, nothing is printed.
        if (null == SPVFrame.previewWindow) {
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(printable(SPVFrame.previewWindow.getTable()), pageFormat());
        // Cancelling the print dialog prints nothing.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException ex) {
                ErrorReporter.reportError(ex.getMessage());
            }
        }
    }

    /** The page format from the settings; the default format while no paper has been set up. */
    static PageFormat pageFormat() {
        PageFormat format = new PageFormat();
        double width = Settings.paperWidthOption().getValue();
        double height = Settings.paperHeightOption().getValue();
        double left = Settings.leftMarginOption().getValue();
        double top = Settings.topMarginOption().getValue();
        double imageableWidth = Settings.imageableWidthOption().getValue();
        double imageableHeight = Settings.imageableHeightOption().getValue();
        // Any size not yet set, 0 or less, gives Java's default page format.
        if (width <= 0 || height <= 0 || imageableWidth <= 0 || imageableHeight <= 0) {
            return format;
        }
        Paper paper = new Paper();
        // the sizes stored are already turned
        if (Settings.orientationOption().getValue() == PageFormat.LANDSCAPE) {
            // Paper is portrait: the stored turned sizes swap back and the imageable area turns
            // with them. E.g. stored 842 × 595, left 36, imageable width 770: paper 595 × 842,
            // area x = top, y = 842 - 36 - 770 = 36.
            paper.setSize(height, width);
            paper.setImageableArea(top, width - left - imageableWidth, imageableHeight, imageableWidth);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(width, height);
            paper.setImageableArea(left, top, imageableWidth, imageableHeight);
        }
        format.setPaper(paper);
        return format;
    }

    /** The pages of the table at the scale of the settings, numbered in the footer when headers and footers are on. */
    static Printable printable(JTable table) {
        // JTable fills {0} with the page number counted from 1; there is no header.
        MessageFormat footer = Settings.headerFooterOption().getValue() ? new MessageFormat("{0}") : null;
        final Printable pages = table.getPrintable(JTable.PrintMode.NORMAL, null, footer);
        int percent = Settings.scalePercentOption().getValue();
        // Zero or less prints at 100%; e.g. 50 gives 0.5.
        final double scale = percent > 0 ? percent / 100.0 : 1;
        return new Printable() {
            public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
                // A copy, so the translate and scale don't reach the caller's graphics.
                Graphics2D g = (Graphics2D) graphics.create();
                g.translate(format.getImageableX(), format.getImageableY());
                g.scale(scale, scale);
                Paper paper = new Paper();
                // The table gets the imageable area divided by the scale, so at 50% a 500-point
                // area holds 1000 points of table.
                paper.setSize(format.getImageableWidth() / scale, format.getImageableHeight() / scale);
                // The translate already applied the margins, so the scaled page has none.
                paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
                PageFormat scaled = new PageFormat();
                scaled.setPaper(paper);
                // The table's answer, PAGE_EXISTS or NO_SUCH_PAGE, is passed on unchanged.
                int result = pages.print(g, scaled, pageIndex);
                g.dispose();
                return result;
            }
        };
    }
}
