package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.DateFilter;
import com.brabeza.FilterMode;

/**
 * Filters the results by the outline level chosen in the toolbar's level combo.
 */
@SuppressWarnings("serial")
public class LevelAction extends AbstractAction {

    /** Field id of a track's outline level. */
    private static final int LEVEL_FIELD = 8;

    private final FilterToolBar toolBar;

    public LevelAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        String level = (String)toolBar.getLevelCombo().getSelectedItem();
        // the combo is being refilled, or emptied before it is
        if (FilterToolBar.isRefreshing(toolBar) || level == null || FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        // null clears the level filter, which is what ANY_LEVEL means.
        LinkedList<DateFilter> list = null;
        if (!level.equals(FilterToolBar.ANY_LEVEL)) {
            // NO_LEVEL filters for level 0; any other entry must be a number, or parseInt throws.
            int value = level.equals(FilterToolBar.NO_LEVEL) ? 0 : Integer.parseInt(level);
            list = new LinkedList<DateFilter>();
            list.add(new DateFilter(LEVEL_FIELD, FilterMode.EQUALS, Integer.valueOf(value), null, true));
        }
        FilterToolBar.applySelection(toolBar, FilterColumn.LEVEL, list);
        // Told after applySelection, so the listener reads the new selection.
        FilterToolBar.listenerOf(toolBar).notifyChanged(true, toolBar);
    }
}
