package com.brabeza.results;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Tells the views that show the date range when it has been changed. */
public class EventDispatcher {

    /**
     * A switch the date-range header reads: off, its date pattern and each hover or click stop at the first case
     * that applies. Nothing turns it on.
     */
    public static boolean enabled = false;

    private static final EventDispatcher instance = new EventDispatcher();

    private final List<ThemeListener> listeners = new ArrayList<ThemeListener>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void addListener(ThemeListener listener) {
        listeners.add(listener);
    }

    /** A new range was picked; when notify is set every listener hears of it. */
    public void setDateRange(Date start, Date end, boolean notify) {
        // Without notify nothing happens.
        if (!notify) {
            return;
        }
        // A copy, so a listener may add listeners while being told without a
        // ConcurrentModificationException.
        for (ThemeListener listener : new ArrayList<ThemeListener>(listeners)) {
            // Each listener gets only the property name "dateRange", with a null state and value.
            listener.settingsChanged(null, "dateRange", null);
        }
    }
}
