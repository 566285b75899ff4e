package com.brabeza;

/**
 * A date format: a key (one constant per pattern) and, for the format of a document, its date order
 * and separator.
 */
public final class DateFormatType {

    /**
     * Keys 0 to 19 are the dateFormat property values. A constant's key must not change, or stored
     * documents read as another pattern.
     */
    public static final DateFormatType DD_MM_YY_HH_MM = new DateFormatType(0, null, null);
    public static final DateFormatType DD_MM_YY = new DateFormatType(1, null, null);
    public static final DateFormatType DD_MMMMM_YYYY_HH_MM = new DateFormatType(2, null, null);
    public static final DateFormatType DD_MMMMM_YYYY = new DateFormatType(3, null, null);
    public static final DateFormatType DD_MMM_HH_MM = new DateFormatType(4, null, null);
    public static final DateFormatType DD_MMM_YY = new DateFormatType(5, null, null);
    public static final DateFormatType DD_MMMMM = new DateFormatType(6, null, null);
    public static final DateFormatType DD_MMM = new DateFormatType(7, null, null);
    public static final DateFormatType EEE_DD_MM_YY_HH_MM = new DateFormatType(8, null, null);
    public static final DateFormatType EEE_DD_MM_YY = new DateFormatType(9, null, null);
    public static final DateFormatType EEE_DD_MMM_YY = new DateFormatType(10, null, null);
    public static final DateFormatType EEE_HH_MM = new DateFormatType(11, null, null);
    public static final DateFormatType DD_MM = new DateFormatType(12, null, null);
    public static final DateFormatType DD = new DateFormatType(13, null, null);
    public static final DateFormatType HH_MM = new DateFormatType(14, null, null);
    public static final DateFormatType EEE_DD_MMM = new DateFormatType(15, null, null);
    public static final DateFormatType EEE_DD_MM = new DateFormatType(16, null, null);
    public static final DateFormatType EEE_DD = new DateFormatType(17, null, null);
    public static final DateFormatType DD_MM_YYYY = new DateFormatType(18, null, null);
    public static final DateFormatType YYYY_MM_DD = new DateFormatType(19, null, null);

    private final int value;
    private final DateOrder formatFirst;
    private final String dateSeparator;

    /**
     * Package-private so that the pattern constants and TrackSource.getDateFormat are the only
     * instances.
     */
    DateFormatType(int value, DateOrder formatFirst, String dateSeparator) {
        this.value = value;
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    /** Returns the key of the pattern (the DateFormats keys). */
    public int getValue() {
        return value;
    }

    /** Returns the document's date order (null for the pattern constants). */
    public DateOrder getFormatFirst() {
        return formatFirst;
    }

    /** Returns the document's date separator (null for the pattern constants). */
    public String getDateSeparator() {
        return dateSeparator;
    }
}
