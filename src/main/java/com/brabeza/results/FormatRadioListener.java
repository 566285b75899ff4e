package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options dialog: a date-order radio rebuilds the date format choices in that order. */
public class FormatRadioListener implements ActionListener {

    public FormatRadioListener(SessionDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // Rebuilt on every click, even on the radio already selected.
        SessionDialog.refreshDateFormatOptions();
    }
}
