package com.brabeza;

/** The order of day, month and year in a date. */
public enum DateOrder {
    /**
     * Read from the dateOrder property by constant name, so renaming a constant breaks documents.
     */
    MDY, DMY, YMD
}
