package com.brabeza.results;

import com.brabeza.AnnotationTarget;

/**
 * Shows a track that was picked in a view.
 */
public interface TrackViewer {

    /** Shows the given track. */
    void showTrack(AnnotationTarget target);
}
