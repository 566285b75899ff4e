package com.brabeza.results;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.AnnotationTarget;
import com.brabeza.FieldRegistry;
import com.brabeza.TrackSource;

/**
 * The titles of the tracks down to the shown outline level, one row a track.
 */
@SuppressWarnings("serial")
public class RowHeaderTableModel extends AbstractTableModel {

    private Vector<AnnotationTarget> tracks = new Vector<AnnotationTarget>();
    private Vector<AnnotationTarget> rows = new Vector<AnnotationTarget>();
    private int level = 0;

    /** Takes the tracks of a document. */
    public void setResult(TrackSource trackSource) {
        // Without a document the rows become empty.
        tracks = ResultPreparer.prepare(trackSource);
        refresh();
    }

    /** Shows the tracks down to outline level {@code level + 1}. */
    public void setLevel(int level) {
        this.level = level;
        refresh();
    }

    /** Picks the rows again and tells the table. */
    public void refresh() {
        // Rows are picked from all the tracks each time, so a deeper level brings hidden tracks
        // back.
        rows = upToLevel(tracks, level);
        fireTableDataChanged();
    }

    /** Returns the tracks whose outline level (field 8, 1 at the top) is at most {@code level + 1}. */
    static Vector<AnnotationTarget> upToLevel(Vector<AnnotationTarget> tracks, int level) {
        Vector<AnnotationTarget> shown = new Vector<AnnotationTarget>();
        for (AnnotationTarget track : tracks) {
            // Field 8 must hold an Integer or null; another type throws here.
            Integer outline = (Integer) track.getValue(8);
            // A track without an outline level is always shown. E.g. level 0 shows outline level 1
            // only; level 2 shows 1 to 3.
            if (outline == null || outline.intValue() <= level + 1) {
                shown.add(track);
            }
        }
        return shown;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        // The single column takes the title of field 1.
        return FieldRegistry.get(1).getTitle();
    }

    public Object getValueAt(int row, int column) {
        // The row counts among the shown rows, not all tracks.
        return rows.get(row).getTitle();
    }
}
