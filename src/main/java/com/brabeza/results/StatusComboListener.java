/*
 * Handles a pick in the toolbar's status combo. Unless checkRestricted reports true, it parses the
 * picked status into a list, or keeps null for the label given as anyStatus. It stores that list
 * as the STATUS column's selection and then tells the toolbar's listener of the change.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

/**
 * Filters the results by the status chosen in the toolbar's status combo.
 */
public class StatusComboListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String anyStatus;

    public StatusComboListener(FilterToolBar toolBar, String anyStatus) {
        this.toolBar = toolBar;
        this.anyStatus = anyStatus;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        String status = (String)toolBar.getStatusCombo().getSelectedItem();
        LinkedList list = null;
        // Only the any-status label skips parsing, so applySelection gets null for it.
        if (!status.equals(anyStatus)) {
            list = FilterToolBar.parseResource(toolBar, status);
        }
        FilterToolBar.applySelection(toolBar, FilterColumn.STATUS, list);
        FilterToolBar.listenerOf(toolBar).notifyChanged(true, toolBar);
    }
}
