package com.brabeza.results;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the results table: dates as DateFormats writes them, marked tracks in bold,
 * the cell text as its tool tip.
 */
@SuppressWarnings("serial")
public class AlignedCellRenderer extends DefaultTableCellRenderer {

    private final TrackTableModel model;

    public AlignedCellRenderer(TrackTableModel model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Date) {
            value = DateFormats.formatWithUserPattern((Date) value);
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(getFont().deriveFont(model.isRowChecked(model.toModelRow(row)) ? Font.BOLD : Font.PLAIN));
        String text = getText();
        setToolTipText(text == null || text.length() == 0 ? null : text);
        return this;
    }
}
