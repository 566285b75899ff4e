package com.brabeza.results;

import java.util.Vector;

import com.brabeza.AnnotationTarget;
import com.brabeza.TrackSource;

/**
 * Prepares the tracks of a document for the data view.
 */
public class ResultPreparer {

    /**
     * Returns the tracks of the document in file order without the root track (id 0),
     * the same tracks the results table shows.
     */
    public static Vector<AnnotationTarget> prepare(TrackSource trackSource) {
        Vector<AnnotationTarget> tracks = new Vector<AnnotationTarget>();
        // No document gives an empty list, never null.
        if (trackSource == null) {
            return tracks;
        }
        for (AnnotationTarget track : trackSource.getTracks()) {
            // Every track needs an id: a null id throws here.
            if (track.getId().intValue() != 0) {
                tracks.add(track);
            }
        }
        return tracks;
    }
}
