package com.brabeza.results;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Table of the data view: the field values of the tracks.
 */
@SuppressWarnings("serial")
public class DataTable extends JTable {

    public DataTable(ResultView view) {
        super(new DataTableModel());
        // Columns keep their widths and the table scrolls sideways.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
    }

    /** Puts the selected cells on the system clipboard, tab-separated, a line a row. */
    public void copySelection() {
        // The default transfer handler copies the cell selection that the constructor enables.
        getTransferHandler().exportToClipboard(this, getToolkit().getSystemClipboard(), TransferHandler.COPY);
    }
}
