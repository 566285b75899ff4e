package com.brabeza.results;

/**
 * The view told by the filter toolbar that its selections changed, so that it reloads its rows.
 */
public interface FilterListener {

    /**
     * The toolbar's selections changed.
     *
     * @param checkAll check all tracks before the selections are applied
     * @param toolBar the toolbar holding the selections
     */
    void notifyChanged(boolean checkAll, FilterToolBar toolBar);
}
