package com.brabeza;

/** One entry of a track's child list. */
public class SubItem {

    private final AnnotationTarget track;

    SubItem(AnnotationTarget track) {
        // A new wrapper is made on every read of field 9.
        this.track = track;
    }

    /** Returns the child track. */
    public AnnotationTarget getTrack() {
        return track;
    }
}
