package com.brabeza.results;

import javax.swing.JPasswordField;

/** The password field of the Options dialog, held at the dialog's field size. */
public class PasswordInput extends JPasswordField {

    public PasswordInput(SessionDialog dialog, String text) {
        super(text);
        // Preferred and maximum size are both held, so a box layout does not stretch the field.
        setPreferredSize(SessionDialog.getFieldSize());
        setMaximumSize(SessionDialog.getFieldSize());
    }
}
