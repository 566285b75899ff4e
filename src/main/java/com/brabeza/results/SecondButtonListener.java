/*
 * Calls the results table's row model uncheckAll on a button press, then fires a data change so
 * the table redraws every row.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Second button of the results bar: unchecks all tracks.
 */
public class SecondButtonListener implements ActionListener {

    private final TablePanel panel;

    public SecondButtonListener(TablePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        TrackTableModel model = panel.getTable().getRowModel();
        model.uncheckAll();
        model.fireTableDataChanged();
    }
}
