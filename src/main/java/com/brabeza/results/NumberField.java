package com.brabeza.results;

import javax.swing.JComponent;
import javax.swing.JTextField;

/** A text field for a number; when given a range, it keeps the focus until its number is in range. */
public class NumberField extends JTextField {

    public NumberField(String text, int columns) {
        super(text, columns);
    }

    /** A field whose text must be empty or a whole number from min to max. */
    public NumberField(String text, int min, int max, int columns) {
        this(text, columns);
        setInputVerifier(new RangeVerifier(min, max) {
            public boolean verify(JComponent input) {
                return getText().trim().length() == 0 || super.verify(input);
            }
        });
    }
}
