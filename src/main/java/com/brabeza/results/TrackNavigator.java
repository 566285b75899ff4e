package com.brabeza.results;

import com.brabeza.AnnotationTarget;

/**
 * Moves through the tracks of a document one at a time.
 */
public interface TrackNavigator {

    /** Makes the next visible track current and returns it. */
    AnnotationTarget nextTrack();

    /** Makes the previous visible track current and returns it. */
    AnnotationTarget previousTrack();

    /** Returns the current track, or null. */
    AnnotationTarget getCurrentTrack();

    /** Makes the given track current. */
    void setCurrentTrack(Object track);

    /** Whether the navigation goes through the visible tracks. */
    boolean supportsNavigation();
}
