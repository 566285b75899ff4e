/*
 * Shows the results table as printed pages in a frame, one page at a time, with buttons to step
 * back and forth. rebuild reads the page format from the settings and counts pages by printing
 * each into a one-pixel scratch image. setPage clamps the current page, and refresh updates the
 * label and repaints. The page panel paints a white sheet on a grey margin and prints the current
 * page onto it. format, page and pageCount are shared by these methods, so rebuild must run before
 * the panel is sized or painted.
 */
package com.brabeza.results;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

/** Shows the printed pages of the results table, one page at a time, on the page format of the settings. */
public class PrintPreview extends JFrame {
    /**
     * Grey margin in pixels on each side of the sheet, and the offset at which the page is
     * printed.
     */
    private static final int GAP = 20;

    private final JTable table;
    private final JLabel pageLabel = new JLabel();
    private final JPanel pagePanel;
    private PageFormat format;
    private int page = 0;
    private int pageCount = 0;

    public PrintPreview(JTable table) {
        this.table = table;
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setIconImage(ButtonFactory.getIconImage());

        pagePanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintPage((Graphics2D) g);
            }

            public Dimension getPreferredSize() {
                // Reads format, so it depends on rebuild having run; for example, a 612 by 792
                // point format asks for 652 by 832.
                return new Dimension((int) format.getWidth() + 2 * GAP, (int) format.getHeight() + 2 * GAP);
            }
        };
        pagePanel.setBackground(Color.GRAY);

        JButton previous = new JButton("<");
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPage(page - 1);
            }
        });
        JButton next = new JButton(">");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPage(page + 1);
            }
        });
        JPanel bar = new JPanel();
        bar.add(previous);
        bar.add(pageLabel);
        bar.add(next);

        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
        rebuild();
        setSize(getPreferredSize().width + 40, 700);
    }

    JTable getTable() {
        return table;
    }

    /** Shows the given page (counted from 0). */
    public void setPage(int page) {
        // With no pages, Math.min gives -1 and Math.max lifts it to 0; asking for page 5 of 3
        // pages gives page 2.
        this.page = Math.max(0, Math.min(page, pageCount - 1));
        refresh();
    }

    /** Takes the page format from the settings again and counts the pages. */
    public void rebuild() {
        format = PrintService.pageFormat();
        Printable pages = PrintService.printable(table);
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        pageCount = 0;
        try {
            // A printer error stops the count at the pages reached so far.
            while (pages.print(scratch, format, pageCount) == Printable.PAGE_EXISTS) {
                pageCount++;
            }
        } catch (PrinterException ex) {
            ErrorReporter.reportError(ex.getMessage());
        }
        scratch.dispose();
        // Re-clamps the kept page to the new count and refreshes.
        setPage(page);
    }

    /** Repaints the page shown. */
    public void refresh() {
        // The total shows at least 1, so an empty table reads 1 / 1.
        pageLabel.setText((page + 1) + " / " + Math.max(pageCount, 1));
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    private void paintPage(Graphics2D g) {
        int width = (int) format.getWidth();
        int height = (int) format.getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(GAP, GAP, width, height);
        g.setColor(Color.BLACK);
        g.drawRect(GAP - 1, GAP - 1, width + 1, height + 1);
        // With no pages, only the blank sheet is drawn.
        if (page >= pageCount) {
            return;
        }
        // Moves the origin to the sheet's corner and clips to the sheet.
        Graphics2D pageGraphics = (Graphics2D) g.create(GAP, GAP, width, height);
        try {
            PrintService.printable(table).print(pageGraphics, format, page);
        } catch (PrinterException ex) {
            ErrorReporter.reportError(ex.getMessage());
        }
        pageGraphics.dispose();
    }
}
