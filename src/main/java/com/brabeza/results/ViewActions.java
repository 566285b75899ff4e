package com.brabeza.results;

/**
 * Edit and level actions of a view.
 */
public interface ViewActions {

    /** Selects all cells of the active table. */
    void selectAll();

    /** Puts the selected cells on the system clipboard. */
    void copy();

    /** Shows one outline level more. */
    void levelUp();

    /** Shows one outline level less. */
    void levelDown();

    /** Moves the level down or up. */
    void moveLevel(boolean down);
}
