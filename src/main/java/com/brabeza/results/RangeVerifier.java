package com.brabeza.results;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Accepts a text field only when it holds a whole number within a range. */
public class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            // Surrounding spaces are ignored; empty text, or a number beyond int, throws and is
            // refused. Both bounds are inclusive.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
