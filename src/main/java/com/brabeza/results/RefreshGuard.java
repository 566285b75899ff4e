package com.brabeza.results;

/**
 * Tells whether a refresh is running, during which a filter is not set.
 */
public class RefreshGuard {

    /**
     * Private and never assigned in this class, so isActive always returns false.
     */
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }
}
