package com.brabeza.results;

import com.brabeza.DateOrder;

/** One date format: its day-first pattern, its month-first pattern and its format type key. */
public class DateFormatEntry {
    private final String pattern;
    private final String altPattern;
    private final int key;

    public DateFormatEntry(String pattern, String altPattern, int key) {
        this.pattern = pattern;
        this.altPattern = altPattern;
        this.key = key;
    }

    /** The pattern for the named date order: month first for MDY, day first otherwise. */
    public String getPattern(String order) {
        // Only an order that dateOrderFor maps to MDY gets altPattern; every other order gets
        // pattern.
        return DateFormats.dateOrderFor(order) == DateOrder.MDY ? altPattern : pattern;
    }

    public int getKey() {
        return key;
    }
}
