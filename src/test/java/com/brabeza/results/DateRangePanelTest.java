/*
 * Checks how DateRangePanel draws by painting it into an image of one column by one row and
 * comparing the pixel arrays. Changing the date separator or the caption must change the picture,
 * and setting the same separator again must give the same picture.
 */
package com.brabeza.results;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class DateRangePanelTest {

    private static int[] paint(DateRangePanel panel) {
        BufferedImage image = new BufferedImage(panel.getColumnWidth(), panel.getRowHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        // Pixels come back row by row as packed RGB ints, so equal arrays mean equal pictures.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    public void paintedDatesFollowTheSeparatorSetting() {
        // The separator is a shared setting; the test sets it to "/" first and leaves it at "/"
        // again at the end.
        Settings.dateSeparator().setText("/");
        DateRangePanel panel = new DateRangePanel();
        panel.setSize(panel.getPreferredSize());
        Calendar start = Calendar.getInstance();
        start.set(2020, Calendar.MARCH, 4);
        Calendar end = Calendar.getInstance();
        end.set(2021, Calendar.NOVEMBER, 25);
        panel.setDates(start.getTime(), end.getTime());

        int[] slashes = paint(panel);
        Settings.dateSeparator().setText("-");
        int[] dashes = paint(panel);
        Settings.dateSeparator().setText("/");
        int[] slashesAgain = paint(panel);

        assertFalse(Arrays.equals(slashes, dashes));
        // Equal pixels after switching back show the separator is read at each paint, not kept
        // from the first one.
        assertTrue(Arrays.equals(slashes, slashesAgain));
    }

    @Test
    public void paintsWithoutDatesAndShowsANewCaption() {
        // A panel with no dates set must still paint.
        DateRangePanel panel = new DateRangePanel();
        panel.setSize(panel.getPreferredSize());
        int[] noCaption = paint(panel);
        panel.setCaption("Plan");
        assertFalse(Arrays.equals(noCaption, paint(panel)));
    }
}
