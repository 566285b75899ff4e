package com.brabeza;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * One criterion of a filter: a test of a track field. A track passes when the test gives
 * {@code match}; a list of criteria passes when every criterion passes.
 */
public class DateFilter {

    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final int field;
    private final FilterMode mode;
    private final Object value1;
    private final Object value2;
    private final boolean match;

    public DateFilter(int field, FilterMode mode, Object value1, Object value2, boolean match) {
        this.field = field;
        this.mode = mode;
        this.value1 = value1;
        this.value2 = value2;
        this.match = match;
    }

    /** Returns whether the track passes the criterion. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    boolean passes(AnnotationTarget track) {
        Object value = track.getValue(field);
        boolean result = false;
        switch (mode) {
            case IS_ANY_VALUE:
                result = true;
                break;
            case EQUALS:
                // Compares text, so a Boolean bound that decode turned into the String "true"
                // still matches a Boolean true field.
                result = value != null && value.toString().equals(value1.toString());
                break;
            case CONTAINS:
                if (value != null) {
                    // Items are trimmed and compared ignoring case. For example, "Ann, Bob"
                    // contains "bob".
                    for (String item : value.toString().split(",")) {
                        result |= item.trim().equalsIgnoreCase(value1.toString());
                    }
                }
                break;
            case IS_WITHIN:
                // Both bounds are included. The bound and the value must be of comparable types,
                // such as two Dates.
                result = value != null && (value1 == null || ((Comparable) value1).compareTo(value) <= 0)
                        && (value2 == null || ((Comparable) value).compareTo(value2) <= 0);
                break;
            case IS_EMPTY:
                result = value == null || value.toString().length() == 0;
                break;
            case OVERLAPS:
                // This ignores the criterion's field and always reads start (2) and finish (3). A
                // track with only one of them counts as a single point in time, and a track with
                // neither never overlaps.
                Date start = (Date) track.getValue(2);
                Date finish = (Date) track.getValue(3);
                if (start == null) {
                    start = finish;
                }
                if (finish == null) {
                    finish = start;
                }
                result = start != null && (value2 == null || !start.after((Date) value2))
                        && (value1 == null || !finish.before((Date) value1));
                break;
        }
        // A criterion with match false passes exactly the tracks the test rejects.
        return result == match;
    }

    private static LinkedList<DateFilter> list(DateFilter... filters) {
        return new LinkedList<DateFilter>(Arrays.asList(filters));
    }

    /** Tracks whose span meets the range. */
    public static LinkedList<DateFilter> between(Date start, Date end) {
        return list(new DateFilter(2, FilterMode.OVERLAPS, start, end, true));
    }

    /**
     * Tracks in the period from start to end (a day, week, month, quarter or year), or, if not
     * thisPeriod, in the period before it.
     */
    public static LinkedList<DateFilter> between(Date start, Date end, boolean thisPeriod) {
        if (thisPeriod) {
            return between(start, end);
        }
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        // Rounded so that a range ending at 23:59:59.999 counts as whole days. For example, a week
        // starting Monday 00:00 gives 7.
        long days = Math.round((end.getTime() - start.getTime()) / (double) DAY);
        if (days <= 1) {
            from.add(Calendar.DAY_OF_MONTH, -1);
        } else if (days <= 7) {
            from.add(Calendar.DAY_OF_MONTH, -7);
        } else if (days <= 31) {
            from.add(Calendar.MONTH, -1);
        } else if (days <= 92) {
            from.add(Calendar.MONTH, -3);
        } else {
            from.add(Calendar.YEAR, -1);
        }
        // The earlier period ends one second before this one starts. For example, the week before
        // Monday 00:00 runs from the previous Monday to Sunday 23:59:59.
        return between(from.getTime(), new Date(start.getTime() - 1000));
    }

    /** As between(start, end, period == 2): 2 is this period, 3 the one before. */
    public static LinkedList<DateFilter> between(int period, Date start, Date end) {
        return between(start, end, period != 3);
    }

    /** Tracks in the window of the period's length that begins at start. */
    public static LinkedList<DateFilter> rollingFrom(Date start, Date end) {
        return between(start, end);
    }

    /** Tracks in the window of the period's length that ends now. */
    public static LinkedList<DateFilter> rollingTo(Date start, Date end) {
        long now = System.currentTimeMillis();
        // The window keeps the length of the given range. For example, a 7-day range gives now
        // minus 7 days up to now.
        return between(new Date(now - (end.getTime() - start.getTime())), new Date(now));
    }

    /** Tracks on the day of the date. */
    public static LinkedList<DateFilter> on(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Runs from local midnight to 23:59:59.999 of the same day.
        return between(day.getTime(), new Date(day.getTimeInMillis() + DAY - 1));
    }

    /** Tracks that start and finish within the range. */
    public static LinkedList<DateFilter> exclusive(Date start, Date end) {
        return list(new DateFilter(2, FilterMode.IS_WITHIN, start, end, true),
                new DateFilter(3, FilterMode.IS_WITHIN, start, end, true));
    }

    public static LinkedList<DateFilter> today() {
        return on(new Date());
    }

    /** Tracks past their finish and not complete. */
    public static LinkedList<DateFilter> overdue() {
        // Passes tracks whose finish is at or before now and whose percent complete is not 100.
        return list(new DateFilter(3, FilterMode.IS_WITHIN, null, new Date(), true),
                new DateFilter(5, FilterMode.EQUALS, 100, null, false));
    }

    /** Tracks that start later than now. */
    public static LinkedList<DateFilter> upcoming() {
        return list(new DateFilter(2, FilterMode.IS_WITHIN, new Date(), null, true));
    }

    public static LinkedList<DateFilter> lastSevenDays() {
        long now = System.currentTimeMillis();
        return between(new Date(now - 7 * DAY), new Date(now));
    }

    /** Tracks with neither start nor finish. */
    public static LinkedList<DateFilter> undated() {
        return list(new DateFilter(2, FilterMode.IS_EMPTY, null, null, true),
                new DateFilter(3, FilterMode.IS_EMPTY, null, null, true));
    }

    /** Tracks without a finish. */
    public static LinkedList<DateFilter> unknown() {
        return list(new DateFilter(3, FilterMode.IS_EMPTY, null, null, true));
    }

    /**
     * Returns the criteria of a resource entry (tracks the resource works on) or of the document's
     * filter of that name (null if it has none).
     */
    public static LinkedList<DateFilter> parse(String name, boolean resource, TrackSource source) {
        if (resource) {
            return list(new DateFilter(6, FilterMode.CONTAINS, name, null, true));
        }
        for (Filter filter : source.getFilters()) {
            if (filter.getName().equals(name)) {
                // Copies the list so that callers cannot change the filter's own criteria.
                return new LinkedList<DateFilter>(filter.getCriteria());
            }
        }
        return null;
    }

    /** Writes criteria as "=field,MODE,value1,value2,match;..." (the form decode reads). */
    static String encode(LinkedList<DateFilter> filters) {
        // The leading "=" is what makes matches read a key as criteria rather than as search text.
        StringBuilder text = new StringBuilder("=");
        for (DateFilter filter : filters) {
            if (text.length() > 1) {
                text.append(';');
            }
            text.append(filter.field).append(',').append(filter.mode).append(',').append(encodeValue(filter.value1))
                    .append(',').append(encodeValue(filter.value2)).append(',').append(filter.match);
        }
        return text.toString();
    }

    /** Reads criteria written by encode; throws IllegalArgumentException if the text is not such. */
    static LinkedList<DateFilter> decode(String text) {
        LinkedList<DateFilter> filters = new LinkedList<DateFilter>();
        // Drops the leading "=". Splitting with -1 keeps empty trailing parts, so a null value2
        // still counts as one of the five parts.
        for (String item : text.substring(1).split(";")) {
            String[] parts = item.split(",", -1);
            if (parts.length != 5) {
                throw new IllegalArgumentException(item);
            }
            filters.add(new DateFilter(Integer.parseInt(parts[0]), FilterMode.valueOf(parts[1]),
                    decodeValue(parts[2]), decodeValue(parts[3]), Boolean.parseBoolean(parts[4])));
        }
        return filters;
    }

    private static String encodeValue(Object value) {
        if (value == null) {
            return "";
        } else if (value instanceof Date) {
            return "D" + ((Date) value).getTime();
        } else if (value instanceof Integer) {
            return "I" + value;
        }
        // Text is URL-encoded so that commas and semicolons in it cannot break the split. For
        // example, "a,b" becomes "Sa%2Cb". Values that are not Dates or Integers, such as
        // Booleans, decode as Strings.
        return "S" + URLEncoder.encode(value.toString(), StandardCharsets.UTF_8);
    }

    private static Object decodeValue(String text) {
        if (text.length() == 0) {
            return null;
        } else if (text.charAt(0) == 'D') {
            return new Date(Long.parseLong(text.substring(1)));
        } else if (text.charAt(0) == 'I') {
            return Integer.valueOf(text.substring(1));
        } else if (text.charAt(0) == 'S') {
            return URLDecoder.decode(text.substring(1), StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException(text);
    }
}
