package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Filters the results by the filter or resource chosen in the toolbar's resource combo.
 */
@SuppressWarnings("serial")
public class ResourceAction extends AbstractAction {

    private final FilterToolBar toolBar;

    public ResourceAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // The combo's selected item is read as a String.
        String name = (String)toolBar.getResourceCombo().getSelectedItem();
        // the combo is being refilled, or emptied before it is
        if (FilterToolBar.isRefreshing(toolBar) || name == null || FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        LinkedList list = null;
        // For ANY_RESOURCE the list stays null and no resource name is parsed.
        if (!name.equals(FilterToolBar.ANY_RESOURCE)) {
            list = FilterToolBar.parseResource(toolBar, name);
        }
        FilterToolBar.applySelection(toolBar, FilterColumn.RESOURCE, list);
        // The listener is told only after the selection is applied, so the reload sees the new
        // resource.
        FilterToolBar.listenerOf(toolBar).notifyChanged(true, toolBar);
    }
}
