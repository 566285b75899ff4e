package com.brabeza.results;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Asks for a start and an end date through the date picker.
 */
public class DateRangeDialog {

    /**
     * Static, so one range serves the whole program and old values stay until they are replaced.
     */
    private static int result = JOptionPane.CANCEL_OPTION;
    private static Date start = null;
    private static Date end = null;

    /**
     * Shows the picker for the start, then for the end (modal); {@link #getResult()} is 1 when both were confirmed.
     */
    public static void open(Frame owner) {
        SingleDateDialog.open(owner, DateMode.DATE);
        result = SingleDateDialog.getResult();
        // Cancelling the first picker leaves start and end as the last run left them.
        if (result != 1) {
            return;
        }
        start = SingleDateDialog.getDate();
        SingleDateDialog.open(owner, DateMode.DATE);
        result = SingleDateDialog.getResult();
        // end is taken even when the second picker is not confirmed; check getResult before using
        // it.
        end = SingleDateDialog.getDate();
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
