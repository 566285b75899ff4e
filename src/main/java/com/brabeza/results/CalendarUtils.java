package com.brabeza.results;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers for the date ranges of the filter toolbar.
 */
public class CalendarUtils {

    /**
     * Moves the calendar to the start of its day, or of its month when toMonth is set.
     */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        // Only the day of month is reset for a month; the year and month stay.
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // HOUR_OF_DAY sets the 24-hour clock, so an afternoon time also lands on midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The quarter (1 to 4) of a month (Calendar.JANUARY to Calendar.DECEMBER).
     */
    public static int quarterOf(int month) {
        // Calendar months start at 0, e.g. MAY (4) / 3 + 1 = 2 and DECEMBER (11) / 3 + 1 = 4.
        return month / 3 + 1;
    }
}
