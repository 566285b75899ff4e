package com.brabeza;

/** The unit of a duration. */
public enum DurationUnit {
    MINUTES("m"), HOURS("h"), DAYS("d"), WEEKS("w");

    private final String symbol;

    DurationUnit(String symbol) {
        this.symbol = symbol;
    }

    /** Returns the unit at the given index (0 minutes, 1 hours, 2 days, 3 weeks). */
    public static DurationUnit getInstance(int index) {
        // The index is the constant's position, so reordering the constants changes which unit an
        // index gives.
        return values()[index];
    }

    /** Returns the letter that follows the quantity in the document. */
    String getSymbol() {
        return symbol;
    }
}
