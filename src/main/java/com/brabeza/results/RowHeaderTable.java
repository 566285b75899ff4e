package com.brabeza.results;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Track titles beside the data table of the data view.
 */
@SuppressWarnings("serial")
public class RowHeaderTable extends JTable {

    private final ResultView view;

    public RowHeaderTable(ResultView view) {
        // Its own model, which setLevel casts back; another kind of model would break that cast.
        super(new RowHeaderTableModel());
        this.view = view;
        // Cell selection lets single titles be selected and copied.
        setCellSelectionEnabled(true);
    }

    /** Shows the tracks down to outline level {@code level + 1}, here and in the view's data table. */
    public void setLevel(int level) {
        ((RowHeaderTableModel) getModel()).setLevel(level);
        ((DataTableModel) view.getTable().getModel()).setLevel(level);
    }

    /** Puts the selected titles on the system clipboard, a line a row. */
    public void copySelection() {
        // The table's transfer handler writes the selected cells as text.
        getTransferHandler().exportToClipboard(this, getToolkit().getSystemClipboard(), TransferHandler.COPY);
    }
}
