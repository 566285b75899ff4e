package com.brabeza;

/** Horizontal alignment of a column's cells. */
public enum Alignment {
    /**
     * Column holds one of these for each column; it is fixed when the column is made.
     */
    LEFT, CENTER, RIGHT
}
