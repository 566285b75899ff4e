package com.brabeza.results;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** A text field for a number; when given a range, it keeps the focus until its number is in range. */
public class NumberField extends JTextField {

    public NumberField(String text, int columns) {
        super(text, columns);
    }

    /** A field whose text must be empty or a number from min to max. */
    public NumberField(String text, final int min, final int max, int columns) {
        this(text, columns);
        setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                String value = getText().trim();
                if (value.length() == 0) {
                    return true;
                }
                try {
                    double number = Double.parseDouble(value);
                    return number >= min && number <= max;
                } catch (NumberFormatException ex) {
                    return false;
                }
            }
        });
    }
}
