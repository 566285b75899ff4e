package com.brabeza.results;

import com.brabeza.Duration;

/**
 * A duration as a cell of the results table shows it.
 */
public class DurationValue {

    private final Duration duration;

    public DurationValue(Duration duration) {
        this.duration = duration;
    }

    public String toString() {
        // A null duration shows as an empty cell.
        return duration == null ? "" : duration.toString();
    }
}
