package com.brabeza.results;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Asks for one date through the date picker.
 */
public class SingleDateDialog {

    private static int result = JOptionPane.CANCEL_OPTION;
    private static Date date = null;

    /**
     * Shows the picker (modal); {@link #getResult()} is 1 when a date was confirmed.
     */
    public static void open(Frame owner, DateMode mode) {
        // The picker starts from the last confirmed date, or from none on the first call or after
        // a cancel.
        DatePickerDialog.showDialog(date, "");
        result = DatePickerDialog.result;
        // Any result other than 1 clears the date, so getDate() returns null after a cancel.
        date = result == 1 ? DatePickerDialog.getDate() : null;
    }

    public static int getResult() {
        return result;
    }

    public static Date getDate() {
        return date;
    }
}
