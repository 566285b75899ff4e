package com.brabeza.results;

import com.brabeza.TrackSource;

/**
 * Told by the main window whenever a document is opened.
 */
public interface TrackSourceListener {

    /** Takes over the state of the opened document (null when none is open). */
    void loadState(TrackSource trackSource);
}
