package com.brabeza.results;

import java.util.Calendar;

/**
 * The length of a date span.
 */
public enum DateUnit {
    /**
     * Calendar.add carries into the next month, e.g. January 31 plus one day is February 1.
     */
    DAY(Calendar.DAY_OF_MONTH);

    private final int calendarField;

    DateUnit(int calendarField) {
        this.calendarField = calendarField;
    }

    /** The Calendar field one unit adds to. */
    int getCalendarField() {
        return calendarField;
    }
}
