package com.brabeza.results;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.AnnotationTarget;
import com.brabeza.Duration;
import com.brabeza.FieldRegistry;
import com.brabeza.TrackSource;

/**
 * The field values of the tracks down to the shown outline level, one row a track, in the rows of
 * the {@link RowHeaderTableModel} beside it.
 */
@SuppressWarnings("serial")
public class DataTableModel extends AbstractTableModel {

    /**
     * tracks holds every prepared track; rows holds those down to the shown level.
     */
    private Vector<AnnotationTarget> tracks = new Vector<AnnotationTarget>();
    private Vector<AnnotationTarget> rows = new Vector<AnnotationTarget>();
    private Vector<Integer> fieldIds = new Vector<Integer>();
    private int level = 0;

    /**
     * Takes the tracks of a document and the fields to show; null fields: every field the document
     * holds except the title, which the row header shows.
     */
    public void setResult(TrackSource trackSource, List<Integer> fields) {
        fieldIds = new Vector<Integer>();
        if (fields != null) {
            fieldIds.addAll(fields);
        } else {
            // Ids below 220 are tried; id 1 is left out because it is the title.
            for (int id = 0; id < 220; id++) {
                if (id != 1 && ButtonFactory.isNotExcluded(id)) {
                    fieldIds.add(id);
                }
            }
        }
        // The columns follow fieldIds before the rows are replaced.
        fireTableStructureChanged();
        setData(ResultPreparer.prepare(trackSource));
    }

    /** Sets the tracks to show; null shows none. */
    public void setData(Vector<AnnotationTarget> data) {
        tracks = data != null ? data : new Vector<AnnotationTarget>();
        // The level is kept, so new data shows at the same depth.
        setLevel(level);
    }

    /** Shows the tracks down to outline level {@code level + 1}. */
    public void setLevel(int level) {
        this.level = level;
        rows = RowHeaderTableModel.upToLevel(tracks, level);
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return fieldIds.size();
    }

    public String getColumnName(int column) {
        return FieldRegistry.get(fieldIds.get(column)).getTitle();
    }

    /** Returns the value as the cell shows it: dates as DateFormats writes them. */
    public Object getValueAt(int row, int column) {
        // A null value is passed on as it is.
        Object value = rows.get(row).getValue(fieldIds.get(column));
        if (value instanceof Date) {
            return DateFormats.formatWithUserPattern((Date) value);
        }
        if (value instanceof Duration) {
            // Wrapped so the cell shows its toString, and an empty cell when the duration is null.
            return new DurationValue((Duration) value);
        }
        return value;
    }
}
