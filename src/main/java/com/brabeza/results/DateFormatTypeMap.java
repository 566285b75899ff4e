package com.brabeza.results;

import com.brabeza.DateOrder;

/** Case numbers of the Options dialog's switch on a document's date order: 1 day first, 2 month first, 0 other. */
public class DateFormatTypeMap {
    /**
     * Indexed by ordinal; orders not set keep Java's 0.
     */
    public static final int[] formatIndex = new int[DateOrder.values().length];

    static {
        formatIndex[DateOrder.DMY.ordinal()] = 1;
        formatIndex[DateOrder.MDY.ordinal()] = 2;
    }
}
