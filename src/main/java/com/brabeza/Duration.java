package com.brabeza;

/** A length of time: a quantity in a unit, written as e.g. "3d" or "1.5h". */
public class Duration {

    private final double duration;
    private final DurationUnit units;

    /**
     * The quantity is kept in the given unit, so no hours-per-day of the document are needed.
     *
     * @param source the document the duration is for
     */
    public Duration(double duration, DurationUnit units, TrackSource source) {
        this.duration = duration;
        this.units = units;
    }

    /** Reads a duration written by toString; throws NumberFormatException if it is not one. */
    static Duration parse(String text, TrackSource source) {
        // The unit is the last character. For example, "1.5h" gives 1.5 in HOURS.
        String symbol = text.substring(text.length() - 1);
        for (DurationUnit unit : DurationUnit.values()) {
            if (unit.getSymbol().equals(symbol)) {
                return new Duration(Double.parseDouble(text.substring(0, text.length() - 1)), unit, source);
            }
        }
        throw new NumberFormatException(text);
    }

    @Override
    public String toString() {
        // Whole quantities lose their ".0". For example, 3.0 days is written "3d" and 1.5 hours
        // "1.5h", both of which parse reads back.
        String quantity = duration == Math.rint(duration) ? String.valueOf((long) duration) : String.valueOf(duration);
        return quantity + units.getSymbol();
    }
}
