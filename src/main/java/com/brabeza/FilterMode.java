package com.brabeza;

/** How a filter criterion tests a track field. */
public enum FilterMode {
    /** Every track. */
    IS_ANY_VALUE,
    /** The value equals the first value. */
    EQUALS,
    /** The value, read as a comma-separated list, holds the first value (case ignored). */
    CONTAINS,
    /** The value lies between the two values, both included; a null bound is open. */
    IS_WITHIN,
    /** The value is missing or empty. */
    IS_EMPTY,
    /** The span from start (field 2) to finish (field 3) meets the range of the two values. */
    OVERLAPS
}
