/*
 * Handles a pick in the toolbar's type combo. Unless checkRestricted reports true, it parses the
 * picked type into a list, or keeps null for the label given as anyType. It stores that list as
 * the TYPE column's selection and notifies the toolbar's listener.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

/**
 * Filters the results by the type chosen in the toolbar's type combo.
 */
public class TypeComboListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String anyType;

    public TypeComboListener(FilterToolBar toolBar, String anyType) {
        this.toolBar = toolBar;
        this.anyType = anyType;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        String type = (String)toolBar.getTypeCombo().getSelectedItem();
        LinkedList list = null;
        if (!type.equals(anyType)) {
            list = FilterToolBar.parseResource(toolBar, type);
        }
        FilterToolBar.applySelection(toolBar, FilterColumn.TYPE, list);
        FilterToolBar.listenerOf(toolBar).notifyChanged(true, toolBar);
    }
}
