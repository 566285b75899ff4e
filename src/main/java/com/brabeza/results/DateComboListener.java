package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Filters the results by the date range chosen in the toolbar's date combo.
 */
public class DateComboListener implements ActionListener {

    private final FilterToolBar toolBar;

    /**
     * @param toolBar the toolbar holding the date combo
     * @param anyDate the combo's no-date entry, which {@link FilterToolBar#selectDateRange} turns into no filter
     */
    public DateComboListener(FilterToolBar toolBar, String anyDate) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // A restricted toolbar changes nothing and tells no listener.
        if (FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        // the range of the combo's choice around today, weeks starting on the document's first day
        toolBar.selectDateRange("", null);
        // true: all tracks are checked before the selections are applied.
        FilterToolBar.listenerOf(toolBar).notifyChanged(true, toolBar);
    }
}
