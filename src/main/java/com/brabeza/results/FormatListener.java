package com.brabeza.results;

/** Hears of a change to a setting added to with {@link RuntimeState#addListener}. */
public interface FormatListener {

    /** The setting newState, stored under propertyName, now holds value. */
    void settingsChanged(RuntimeState newState, String propertyName, String value);
}
