package com.brabeza.results;

/** Hears of a change that alters how the date views are drawn. */
public interface ThemeListener {

    /** The option (or null for a date-range change) took a new value. */
    void settingsChanged(RuntimeState newState, String propertyName, String value);
}
