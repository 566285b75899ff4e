package com.brabeza.results;

import javax.swing.JTable;

/**
 * A view that shows the tracks of a document in tables.
 */
public interface ResultView {

    /** Builds the view's components; call on the Swing thread. */
    void createComponents();

    /** Returns the main table of the view. */
    JTable getTable();
}
