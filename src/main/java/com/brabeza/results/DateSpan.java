package com.brabeza.results;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The span of one date unit (e.g. the whole day) around a date.
 */
public class DateSpan {

    private final Date start;
    private final Date end;

    /** The unit that holds the given date: from its first to its last millisecond. */
    public DateSpan(Date date, DateUnit unit) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        // Truncated to the start of the day, whatever the unit.
        CalendarUtils.truncate(c, false);
        start = c.getTime();
        c.add(unit.getCalendarField(), 1);
        // Minus 1 ms makes the end inclusive, e.g. 00:00:00.000 to 23:59:59.999, so it does not
        // touch the next unit.
        c.add(Calendar.MILLISECOND, -1);
        end = c.getTime();
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
