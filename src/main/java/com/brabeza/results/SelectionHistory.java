package com.brabeza.results;

import java.util.LinkedList;

import com.brabeza.AnnotationTarget;

/**
 * The tracks the user picked in the results table, the latest last.
 */
public class SelectionHistory {

    private static final SelectionHistory instance = new SelectionHistory();

    private final LinkedList<AnnotationTarget> tracks = new LinkedList<AnnotationTarget>();

    public static SelectionHistory getInstance() {
        return instance;
    }

    /** Records a picked track; picking it again moves it to the end. */
    public void record(AnnotationTarget target) {
        // Removing first keeps each track at most once; a repeat pick moves to the end, and an
        // unseen one is simply appended.
        tracks.remove(target);
        tracks.add(target);
    }
}
