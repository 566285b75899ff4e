package com.brabeza.results;

/** Brings a configuration value into the form it is stored in. */
public class ValueFormatter {

    /** The value without surrounding blanks. */
    public static String format(String value) {
        // A null value throws; an all-blank value becomes empty.
        return value.trim();
    }
}
