package com.brabeza.results;

import java.util.Calendar;
import java.util.Date;

/**
 * The span of one date unit (e.g. the whole day) around a date.
 */
public class DateSpan {

    private final Date start;
    private final Date end;

    /** The unit that holds the given date: from its first to its last millisecond. */
    public DateSpan(Date date, DateUnit unit) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        start = c.getTime();
        c.add(unit.getCalendarField(), 1);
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
