package com.brabeza.results;

import java.awt.Font;

import javax.swing.UIManager;

/** Fonts of the painted views. */
public class Fonts {

    /** The application font once the start has chosen one, else the look and feel's label font. */
    public static Font getDefaultFont() {
        Font font = ButtonFactory.getFont();
        // Label.font serves until the start has chosen a font.
        return font != null ? font : UIManager.getFont("Label.font");
    }
}
