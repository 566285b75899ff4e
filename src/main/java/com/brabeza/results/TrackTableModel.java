/*
 * Presents a flat list of annotated tracks as a Swing table, showing only the rows whose flag in a
 * CheckedSet is set. Loading fills a track vector and an id-to-position index. Checking methods
 * mark the model dirty, and the next row-count, cell or row-mapping call rebuilds the array that
 * maps table rows to track positions. Cell text comes from a column-id switch that formats each
 * column's value. A selected track position drives previous/next navigation through the rows that
 * are shown. Most checking and filtering calls need a prior load, because the CheckedSet stays
 * null until then.
 */
package com.brabeza.results;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.AnnotationTarget;
import com.brabeza.Category;
import com.brabeza.Column;
import com.brabeza.ColumnType;
import com.brabeza.Duration;
import com.brabeza.FieldRegistry;
import com.brabeza.Filter;
import com.brabeza.Mode;
import com.brabeza.SubItem;
import com.brabeza.SubItemList;
import com.brabeza.TrackSource;

/**
 * Registers itself with ModelRegistry on construction. Two kinds of row number are used: a
 * "visible" row is an index into visibleRows, and a model row is an index into tracks.
 */
public class TrackTableModel extends AbstractTableModel
        implements TableColumnModelListener, TrackNavigator, ModelListener {

    /**
     * Texts returned for the boolean columns in formatValue, chosen by the track's Boolean value.
     */
    static final String trueText = StringDecoder.getString(xorToString(xorToChars("")));
    static final String falseText = StringDecoder.getString(xorToString(xorToChars("")));
    /**
     * Owns the per-track checked flags that become visibleFlags. It is created afresh by each load
     * and is null before the first one.
     */
    private CheckedSet checkedSet = null;
    /**
     * Track positions in this vector are the model rows used by indexById, visibleRows and
     * selectedIndex.
     */
    private Vector<AnnotationTarget> tracks = null;

    /**
     * Number of shown rows, which is the used length of visibleRows.
     */
    private int rowCount = 0;
    /**
     * Set by markDirty and cleared by updateVisibleRows, so recomputing the rows is deferred until
     * a reader needs them.
     */
    private boolean needsRefresh = false;
    /**
     * Indexed by model row: true means the track at that position is shown.
     */
    private boolean[] visibleFlags;
    /**
     * Maps each shown table row to its model row, in ascending model order.
     */
    private int[] visibleRows;
    /**
     * Maps track id to position in tracks, and must be rebuilt whenever tracks changes order or
     * size.
     */
    private HashMap<Integer, Integer> indexById;

    private Vector<Column> columns = null;
    /**
     * Model row of the current track, or -1 when nothing has been selected yet.
     */
    private int selectedIndex = -1;
    /**
     * Highest value of column 8 seen among the tracks, reported to the load callback.
     */
    private int maxLevel = 0;

    /**
     * Message and label table used by formatValue and the error reports. Some uses pass an entry
     * through StringDecoder.getString first, and others compare or concatenate it directly.
     */
    private static final String[] encodedStrings = {xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))
    };

    /**
     * Column setup runs before registration, so the model already reports its full column count
     * once other code can reach it.
     */
    public TrackTableModel() {
        super();

        tracks = new Vector<>();
        indexById = new HashMap<>();
        initColumns();
        ModelRegistry.getInstance().register(this);
    }

    /**
     * Builds one Column per id from 0 to 219; by default a column is 60 wide and right-aligned.
     * For example, id 1 becomes 280 wide and left-aligned, and ids 150 to 179 and 184 become 150
     * wide and left-aligned.
     */
    public void initColumns() {

        int totalColumns = 220;
        columns = new Vector<>(totalColumns);
        for (int i = 0; i < totalColumns; i++) {
            int width = 60;
            Alignment align = Alignment.RIGHT;
            switch(i) {
                case 0: width = 25; break;
                case 1: width = 280; align = Alignment.LEFT; break;
                case 6: width = 210; align = Alignment.LEFT; break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184: width = 150; align = Alignment.LEFT; break;
            }
            // In platform mode 1, each width is passed through ButtonFactory.scaled and truncated
            // back to an int.
            if (ButtonFactory.getPlatformMode() == 1) {
                width = (int)ButtonFactory.scaled((float) width);
            }
            Column column = new Column(i, align, width);

            columns.add(column);
        }
    }

    /**
     * Update row index of visible tracks for filtering
     */
    public void updateVisibleRows() {
        // Needs checkedSet, so this may only run after a load has created it.
        visibleFlags = checkedSet.getFlags();
        // Scratch array the size of the full flag array, because the visible count is not known
        // until the loop ends. Example: flags {true, false, true} give rows [0, 2] and rowCount 2.
        int[] rows = new int[visibleFlags.length];
        int totalVisible = 0;
        for (int i = 0; i < visibleFlags.length; i++) {
            if (visibleFlags[i]) {
                rows[totalVisible++] = i;
            }
        }
        rowCount = totalVisible;
        visibleRows = new int[rowCount];
        // Copies into an exact-length array so that visibleRows.length equals rowCount, which the
        // bounds checks and searches below rely on.
        System.arraycopy(rows, 0, visibleRows, 0, rowCount);
        needsRefresh = false;
    }

    public int getRowCount() {
        if (needsRefresh) {
            updateVisibleRows();
        }
        return rowCount;
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumn(columnIndex).getTitle();
    }

    public Column getColumn(int columnIndex) {
        return columns.elementAt(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Converts the table row to a model row through visibleRows and the column index to the
     * Column's id. Indexes outside either range yield an empty string instead of throwing.
     */
    public Object getValueAt(int row, int columnIndex) {
        if (needsRefresh) {
            updateVisibleRows();
        }
        if (row < 0 || row >= visibleRows.length || columnIndex < 0 || columnIndex >= columns.size()) {
            return "";
        }
        int actualRow = visibleRows[row];
        int columnId = getColumn(columnIndex).getId();
        return getCellValue(actualRow, columnId);
    }

    /**
     * Takes a model row, not a table row, and a column id, which goes straight to formatValue.
     */
    public Object getCellValue(int row, int columnIndex) {
        if (row < 0 || row >= tracks.size()) {
            return "";
        }
        return formatValue(columnIndex, tracks.elementAt(row));
    }

    /*
    Get readable value for specific track and column id
     */
    private Object formatValue(int columnId, AnnotationTarget track) {
        // Ids outside the 220 built columns are reported and shown as empty.
        if (columnId >= 220) {
            ErrorReporter.report(StringDecoder.getString(encodedStrings[4]));
            return "";
        }
        // Columns registered with the DURATION type are wrapped in DurationValue before the id
        // switch is reached.
        ColumnType type = FieldRegistry.get(columnId).getType();
        if (type == ColumnType.DURATION) {
            return new DurationValue((Duration)track.getValue(columnId));
        }

        switch(columnId) {
            case 1:
                String title = (String)track.getValue(1);
                return title != null ? title : "";

            case 6:
                String name = (String)track.getValue(columnId);
                return name != null ? name : "";

            case 25:
                Category category = (Category)track.getValue(columnId);
                if (null == category) {
                    return "";
                }
                // Category values not listed below fall through to an empty string.
                switch(category) {
                    case SUSPECT_ITEMS: return StringDecoder.getString(encodedStrings[7]);
                    case INCLUDED_MEDIA: return StringDecoder.getString(encodedStrings[14]);
                    case EXCLUDED_MEDIA: return StringDecoder.getString(encodedStrings[15]);
                    case ALL_OTHER: return StringDecoder.getString(encodedStrings[9]);
                    case DELETED_ITEMS: return StringDecoder.getString(encodedStrings[8]);
                    case ARCHIVES: return StringDecoder.getString(encodedStrings[6]);
                    case ENCRYPTED_ITEMS: return StringDecoder.getString(encodedStrings[3]);
                    case MEMORY_IMAGES: return StringDecoder.getString(encodedStrings[10]);
                }
                return "";

            case 180:
                Mode mode = (Mode)track.getValue(columnId);
                if (null == mode) {
                    return "";
                }
                switch(mode) {
                    case CBC: return StringDecoder.getString(encodedStrings[12]);
                    case ECB: return StringDecoder.getString(encodedStrings[11]);
                }
                // Any non-null mode other than CBC and ECB gets this shared text.
                return StringDecoder.getString(encodedStrings[13]);

            // Joins the column 0 values of each sub-item's track. When the result is longer than
            // one character, its final character is then removed.
            case 9:
                SubItemList nodes = (SubItemList)track.getValue(9);
                String subTitles = "";
                if (null != nodes) {
                    for (Object item : nodes.getItems()) {
                        AnnotationTarget subTrack = ((SubItem) item).getTrack();
                        subTitles += subTrack.getValue(0);
                        subTitles += "";
                    }
                }
                if (subTitles.length() > 1) {
                    subTitles = subTitles.substring(0, subTitles.length()-1);
                }
                return subTitles;

            case 188:
                // Resolves each parent id through the main frame. Ids that find no track are
                // skipped rather than shown.
                LinkedList list = track.getParentIds();
                if (null == list || list.size() == 0) {
                    return "";
                }
                String tagText = "";
                Iterator<Integer> iterator = list.iterator();
                while(iterator.hasNext()) {
                    Integer id = iterator.next();
                    AnnotationTarget subTrack = SPVFrame.mainFrame.findTrack(id);
                    if (subTrack != null) {
                        tagText += subTrack.getValue(0);
                        tagText += "";
                    }
                }
                if (tagText.length() > 1) {
                    tagText = tagText.substring(0, tagText.length()-1);
                }
                return tagText;

            case 7:
            case 11:
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139:
            case 189:
            case 191:
                // Unboxes the stored value, so these columns must hold a non-null Boolean; a null
                // would throw NullPointerException here.
                boolean value = (Boolean)track.getValue(columnId);
                return value ? trueText : falseText;

            case 190:
                // This column never has cell text of its own.
                return null;

            case 182:
                String text = (String)track.getValue(columnId);
                if (null == text) {
                    // Falls back to column 10 when column 182 is unset.
                    text = (String)track.getValue(10);
                }
                return text;

            case 186:
                // Falls back to the raw column 185 value, read without the trimming done in case
                // 185. The result is null when both values are empty or equal the marker at
                // encodedStrings[5].
                String source = (String)track.getValue(columnId);
                if (null == source || source.length() < 1 || source.equals(encodedStrings[5])) {
                    String filepath = (String)getTrackValue(track, 185);
                    if (null == filepath || filepath.length() < 1 || filepath.equals(encodedStrings[5])) {
                        return null;
                    }
                    return filepath;
                }
                return source;

            case 185:
                source = (String)track.getValue(columnId);
                if (null != source && source.length() > 0) {
                    if (source.equals(encodedStrings[5])) {
                        return null;
                    }
                    StringBuffer buffer = new StringBuffer(source);
                    // The marker is cut only when it is a prefix. Example: a value starting with
                    // the marker loses exactly the marker's length from the front.
                    int cut = buffer.indexOf(encodedStrings[5]);
                    if (cut == 0) {
                        buffer.delete(cut, encodedStrings[5].length());
                    }
                    if (source.endsWith("")) {
                        buffer.deleteCharAt(buffer.length()-1);
                    }
                    source = buffer.toString();
                }
                return source;

            default:
                return track.getValue(columnId);
        }
    }

    /**
     * Takes a model row and a column id, like getCellValue. A value that is not a String is
     * reported and counts as false.
     */
    public boolean hasTextAt(int row, int columnIndex) {
        Object obj = null;
        String text = null;
        try {
            obj = getCellValue(row, columnIndex);
            if (obj != null) {
                text = (String)obj;
            }
        } catch(ClassCastException ex) {
            ErrorReporter.report(encodedStrings[2] + obj);
        }
        return (null != text && StringDecoder.isAffirmative(text));
    }

    /**
     * Load tracks from a track source
     */
    public void loadTracks(TrackSource result) throws OutOfMemoryError, Exception {
        loadTracksWithCallback(result, false, null);
    }

    /**
     * Each load replaces the track vector, the CheckedSet and the row arrays, so state from an
     * earlier load is dropped completely.
     */
    public void loadTracksWithCallback(TrackSource result, boolean skipCallback, ProgressCallback callback) throws OutOfMemoryError, Exception {
        maxLevel = 0;
        try {
            LinkedList list = result.getTracks();
            Iterator iterator = list.iterator();
            // drop the first track whose id is 0
            while (iterator.hasNext()) {
                AnnotationTarget track = (AnnotationTarget) iterator.next();
                int id = (Integer) track.getValue(0);
                if (id == 0) {
                    // Breaking straight after the removal means the iterator is never advanced
                    // over the changed list.
                    list.remove(track);
                    break;
                }
            }

            tracks = new Vector<>(list.size());
            checkedSet = new CheckedSet();
            visibleFlags = new boolean[list.size()];
            visibleRows = new int[list.size()];

            rowCount = 0;
            // Every loaded track starts out visible with an identity mapping, whatever its default
            // checked state. The CheckedSet flags only take effect after the next markDirty.
            for(Object obj : list) {
                AnnotationTarget track = (AnnotationTarget)obj;
                checkedSet.add(track, track.isDefaultChecked());
                tracks.add(track);
                visibleFlags[rowCount] = true;
                visibleRows[rowCount] = rowCount;
                // Column 8 must hold a non-null Integer on every track, because unboxing a null
                // here throws into the catch below.
                maxLevel = Math.max(maxLevel, (Integer)track.getValue(8));
                rowCount++;
            }
            needsRefresh = false;
            // Without this rebuild, indexOfId would still return positions from the previous load.
            rebuildIndex(); // rebuild index list

        } catch(Exception ex) {
            ErrorReporter.report(encodedStrings[1] + ex.getMessage());
            ex.printStackTrace();
            // The exception is rethrown after reporting, so the progress callback is not invoked
            // for a failed load.
            throw ex;
        }
        // The callback receives the highest level found, for example 3 when the deepest track's
        // column 8 is 3.
        if (!skipCallback && callback != null) {
            callback.onProgress(maxLevel);
        }
    }

    /**
     * Rebuild lookup of tracks by their id
     */
    private void rebuildIndex() {
        int index = 0;
        indexById.clear();
        for (AnnotationTarget track : tracks) {
            indexById.put(track.getId(), index++);
        }
    }

    /**
     * The change shows in the rows only when a later getRowCount, getValueAt or toModelRow call
     * sees the dirty flag.
     */
    public void setChecked(Integer id, Boolean isChecked) {
        checkedSet.setChecked(id, isChecked);
        markDirty();
    }

    /**
     * Looks up the id's model row and reads visibleFlags at that row. Unknown ids give -1, which
     * makes the result false.
     */
    public boolean isIncluded(Integer id) {
        int row = indexOfId(id);
        return row > -1 && row < visibleFlags.length && visibleFlags[row];
    }

    /**
     * Find track with matching title and return
     */
    public AnnotationTarget findTrackByTitle(String title) {
        for(AnnotationTarget track : tracks) {
            if (title.equals(track.getTitle())) {
                return track;
            }
        }
        return null;
    }

    /**
     * Return matching index to tracks list
     */
    public int  indexOfId(Integer id) {
        Integer index = indexById.get(id);
        return index != null ? index : -1;
    }

    /**
     * Negative rows are clamped to 0. The row must be below the current visible count.
     */
    public int toModelRow(int visibleRow) {
        if (visibleRow < 0) {
            visibleRow = 0;
        }
        if (needsRefresh) {
            updateVisibleRows();
        }
        return visibleRows[visibleRow];
    }

    /**
     * Uses the argument directly as an index into the full track list. An out-of-range index is
     * reported and yields null.
     */
    public AnnotationTarget getTrack(int visibleRow) {
        try {
            AnnotationTarget track = tracks.elementAt(visibleRow);
            if (track != null) {
                return track;
            }
        } catch(IndexOutOfBoundsException ex) {
            ErrorReporter.report(encodedStrings[17] + visibleRow + encodedStrings[18] + tracks.size());
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Return track id based on visible table row
     */
    public Integer getIdAt(int visibleRow) {
        int row = toModelRow(visibleRow);

        if (tracks.size() > row) {
            AnnotationTarget track = tracks.elementAt(row);
            if (track != null) {
                return track.getId();
            }
        }
        return 1;
    }

    private void markDirty() {
        needsRefresh = true;
    }

    public void checkAll() {
        if (checkedSet != null) {
            checkedSet.checkAll();
            markDirty();
        }
    }

    public void uncheckAll() {
        if (checkedSet != null) {
            checkedSet.uncheckAll();
            markDirty();
        }
    }

    /**
     * Toggles the id's state. A null id skips the toggle but still marks the rows dirty.
     */
    public void selectId(Integer id) {
        if (null != id) {
            checkedSet.toggle(id);
        }
        markDirty();
    }

    /**
     * Unlike the other checking methods, this recomputes the rows at once instead of waiting for
     * the next reader.
     */
    public void setSelected(Integer id, boolean isChecked) {
        if (null != id) {
            checkedSet.setSelected(id, isChecked);
        }
        markDirty();
        updateVisibleRows();
    }

    /**
     * Reports the row and answers true when no track exists there. Otherwise the answer is the
     * inverse of the CheckedSet's checked state for that track's id.
     */
    public boolean isRowVisible(int row) {
        AnnotationTarget track = getTrack(row);
        if (track == null) {
            ErrorReporter.report(encodedStrings[0] + row);
            return true;
        } else {
            return !checkedSet.isChecked(track.getId()); // true if not selected
        }
    }

    public boolean isTrackVisible(AnnotationTarget track) {
        return isRowVisible(indexOfId(track.getId()));
    }

    /**
     * Asks the CheckedSet whether it holds the id of the track at this position.
     */
    public boolean isRowChecked(int row) {
        AnnotationTarget track = getTrack(row);
        return checkedSet.contains(track.getId());
    }

    public int getTrackCount(){
        return tracks.size();
    }


    /**
     * The listener callbacks are empty, so moving or resizing columns in the view leaves this
     * model's column list unchanged.
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * Takes a model row, and column 9 holds the SubItemList.
     */
    public SubItemList getChildren(int row) {
        AnnotationTarget track = tracks.elementAt(row);
        if (null != track) {
            return (SubItemList)track.getValue(9);
        }
        return null;
    }

    /**
     * Finds the model row by equals search. An unknown track is logged and the selection is kept,
     * and non-track arguments are ignored.
     */
    public void setCurrentTrack(Object track) {
        if (track instanceof AnnotationTarget) {
            AnnotationTarget obj = (AnnotationTarget)track;
            int index = tracks.indexOf(obj);
            if (index > -1) {
                selectedIndex = index;
            } else {
                ErrorReporter.log(encodedStrings[16]);
            }
        }
    }

    /**
     * Negative rows are ignored, so this cannot clear the selection.
     */
    public void setCurrentRow(int row) {
        if (row > -1) {
            selectedIndex = row;
        }
    }

    public int getCurrentRow() {
        return selectedIndex;
    }

    public AnnotationTarget getCurrentTrack() {
        if (selectedIndex > -1) {
            return tracks.elementAt(selectedIndex);
        }
        return null;
    }

    /**
     * Example: with visibleRows [0, 2, 5] and selectedIndex 2, the visible index 1 becomes 2, so
     * selectedIndex becomes 5 and track 5 is returned. Calling again at 5 keeps 5.
     */
    public AnnotationTarget nextTrack() {
        AnnotationTarget track = null;
        int index = findVisibleIndex(selectedIndex);
        if (index != -1) {
            // find incremented visible index
            index++;

            if (index < visibleRows.length) {
                setCurrentRow(toModelRow(index));
            } else {
                index--; // stay on the last valid index
            }
            // When the step would pass the last shown row, index has been stepped back, so the
            // current track is returned again.
            track = tracks.elementAt(visibleRows[index]);

        } else {
            // When the selection is not among the shown rows, such as -1 after loading, the
            // selection moves one model row down, clamped to the last track. For example, -1
            // becomes 0.
            setCurrentRow(Math.min(selectedIndex + 1, tracks.size() - 1)); // just move down the line, staying on the last
            track = tracks.elementAt(selectedIndex);
        }
        return track;

    }

    /**
     * Mirror of nextTrack. It stops at the first shown row, and an unshown selection moves one
     * model row up, clamped at 0.
     */
    public AnnotationTarget previousTrack() {
        AnnotationTarget track = null;
        int index = findVisibleIndex(selectedIndex);
        if (index != -1) {
            index--;
            if (index > -1) {
                setCurrentRow(toModelRow(index));
            } else {
                index++; // stay on first valid index
            }
            track = tracks.elementAt(visibleRows[index]);
        } else {
            setCurrentRow(Math.max(selectedIndex - 1, 0)); // up the line, staying on the first
            track = tracks.elementAt(selectedIndex);
        }

        return track;
    }

    /**
     * Whether to support navigation through visible elements
     */
    public boolean supportsNavigation() {
        return true;
    }

    /**
     * Locate the filtered row index if it exists
     */
    public int findVisibleIndex(int index) {
        for(int i = 0; i < visibleRows.length; i++) {
            if (index == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as findVisibleIndex, applied to the current selection.
     */
    public int getCurrentVisibleIndex() {
        for(int i = 0; i < visibleRows.length; i++) {
            if (selectedIndex == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Get the value of a column for a track.
     */
    public Object getTrackValue(AnnotationTarget currentTrack, int columnId) {
        return currentTrack.getValue(columnId);
    }

    /**
     * Returns true if track supports expanding tree on it
     */
    public boolean isTrackExpandable(int row) {
        AnnotationTarget track = getTrack(row);
        if (track != null) {
            return track.isDefaultChecked() || track.getChildren() != null;
        }
        return false;
    }

    /**
     * Relies on Object.clone, which copies field references, so a copy would share the same track
     * vector, index map and CheckedSet. A result of another type is returned as null.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {

        Object obj = super.clone();
        TrackTableModel tableModel = null;
        if (obj instanceof TrackTableModel) {
            tableModel = (TrackTableModel)obj;
        }
        return tableModel;
    }

    public void onUpdate() {

    }

    public void onReset() {

    }

    /**
     * Register track and add any children for sub tracks
     */
    private void registerTrack(AnnotationTarget track) {
        checkedSet.register(track);
        maxLevel = Math.max(maxLevel, (Integer)track.getValue(8));
        if (track.getChildren() != null) {
            Iterator iterator = track.getChildren().iterator();
            while (iterator.hasNext()) {
                registerTrack((AnnotationTarget)iterator.next());
            }
        }
    }

    /**
     * Does nothing before a load, because checkedSet is still null. maxLevel is recomputed over
     * the whole list at the end.
     */
    public void insertTracks(AnnotationTarget parent, List<AnnotationTarget> items) {
        maxLevel = 0; // recalculate the highest level
        if (checkedSet != null) {

            registerTrack(parent);

            // Only the first item is tested for presence, and if it is already in the list, none
            // of the items are inserted again.
            if (items != null && !tracks.contains(items.get(0))) {
                // If the parent is not in the list, indexOf gives -1 and the items are inserted at
                // position 0.
                tracks.addAll(tracks.indexOf(parent)+1, items); // insert right after parent
            }
            rebuildIndex();
            updateVisibleRows();
            for (AnnotationTarget track : tracks) {
                maxLevel = Math.max(maxLevel, (Integer)track.getValue(8));
            }
        }
    }

    public void setFilters(List<Filter> conditions) {
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    // Decoding of the obfuscated string table: single-char strings get an extra XOR first.
    private static char[] xorToChars(String text) {
        char[] chars = text.toCharArray();
        char[] data = chars;
        // Only one-character input gets this extra XOR, applied in place to the same array that is
        // returned.
        if (data.length == 1) {
            data[0] = (char) (data[0] ^ 0x50);
        }
        return chars;
    }

    /**
     * XORs each character with a key that repeats every five positions, chosen by i % 5, and
     * overwrites the array it is given. Intern returns the shared string instance for equal text.
     */
    private static String xorToString(char[] chars) {
        char[] data = chars;

        for(int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 80;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }
}
