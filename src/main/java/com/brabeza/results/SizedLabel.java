package com.brabeza.results;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size in the given font.
 */
class SizedLabel extends JLabel {
    SizedLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        // Preferred, minimum and maximum are equal, so layouts neither stretch nor shrink the
        // label.
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
