package com.brabeza.results;

import javax.swing.JTextField;

/** A text field of the Options dialog, held at the dialog's field size. */
public class TextInput extends JTextField {

    public TextInput(SessionDialog dialog, String text) {
        super(text);
        // Preferred and maximum are the shared field size, so the field never grows wider.
        setPreferredSize(SessionDialog.getFieldSize());
        setMaximumSize(SessionDialog.getFieldSize());
    }
}
