/*
 * Checks every row of the panel's table model, then fires a full data change so the table redraws
 * every row with its new check state.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * First button of the results bar: checks all tracks.
 */
public class FirstButtonListener implements ActionListener {

    private final TablePanel panel;

    public FirstButtonListener(TablePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        TrackTableModel model = panel.getTable().getRowModel();
        model.checkAll();
        model.fireTableDataChanged();
    }
}
