package com.brabeza.results;

import java.util.ArrayList;
import java.util.List;

/** One named option kept in a {@link StateStore}, with its default and listeners. */
public class RuntimeState {

    /** A switch the Options dialog reads: at 0, each step ends where it is handled. Nothing turns it on. */
    public static int flag = 0;

    private final StateStore store;
    private final String name;
    private final String defaultValue;
    private final List<FormatListener> listeners = new ArrayList<FormatListener>();

    public RuntimeState(StateStore store, String name, String defaultValue) {
        this.store = store;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The stored text of the option, or its default when none is stored. */
    public String getRawValue() {
        // The default is returned, not stored, while the option has no stored text.
        return store.get(name, defaultValue);
    }

    /** Stores the text of the option, when it changed, and tells the listeners. */
    public void setRawValue(String value) {
        // Equal text changes nothing, so listeners hear only real changes.
        if (!getRawValue().equals(value)) {
            store.put(name, value);
            // Listeners are told from a copy, so one that adds a listener while being told does
            // not break the loop.
            for (FormatListener listener : new ArrayList<FormatListener>(listeners)) {
                listener.settingsChanged(this, name, value);
            }
        }
    }

    /** Brings back the default value. */
    public void reset() {
        // Listeners hear of it only if the stored text differed from the default.
        setRawValue(defaultValue);
    }

    public void addListener(FormatListener listener) {
        listeners.add(listener);
    }
}
