package com.brabeza.results;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.Alignment;

/**
 * Cell renderer of the results table: each cell aligned as its column, dates as DateFormats writes them,
 * marked tracks in bold, the cell text as its tool tip.
 */
@SuppressWarnings("serial")
public class AlignedCellRenderer extends DefaultTableCellRenderer {

    /**
     * Columns and checked rows are looked up in this model by model index, not by view index.
     */
    private final TrackTableModel model;

    public AlignedCellRenderer(TrackTableModel model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Dates are turned into text before super sets the label, so the cell shows the user's
        // pattern rather than the date's default string form.
        if (value instanceof Date) {
            value = DateFormats.formatWithUserPattern((Date) value);
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The user can drag columns, so the view column is converted to the model's index before
        // its alignment is looked up.
        Alignment alignment = model.getColumn(table.convertColumnIndexToModel(column)).getAlignment();
        setHorizontalAlignment(alignment == Alignment.LEFT ? LEFT : alignment == Alignment.CENTER ? CENTER : RIGHT);
        // The row is converted to a model index because the view may be sorted. The font is set to
        // bold or plain on every call because the one label is reused for all cells.
        setFont(getFont().deriveFont(model.isRowChecked(model.toModelRow(row)) ? Font.BOLD : Font.PLAIN));
        String text = getText();
        // An empty text gives no tool tip at all, not an empty one.
        setToolTipText(text == null || text.length() == 0 ? null : text);
        return this;
    }
}
