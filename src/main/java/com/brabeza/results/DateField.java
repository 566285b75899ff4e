package com.brabeza.results;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JTextField;

/**
 * A text field for one date, typed in the current date format; Enter goes to the listener.
 */
class DateField extends JTextField {
    DateField(ActionListener listener, Date date) {
        // A null date leaves the field empty; the format is the one current when the field is
        // made.
        super(null == date ? "" : DateFormats.currentDateFormat().format(date));
        setPreferredSize(TransactionPanel.getSmallSize());
        setMaximumSize(TransactionPanel.getSmallSize());
        addActionListener(listener);
    }
}
