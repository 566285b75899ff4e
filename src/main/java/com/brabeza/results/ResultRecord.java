package com.brabeza.results;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A filter of the results: its key (the search text, empty for none), the selection strings of the
 * toolbar's combos in {@link FilterColumn} order, and the ids of explicitly chosen tracks.
 */
public class ResultRecord {

    private String key;
    private ArrayList<String> values;
    /**
     * getIds returns this set itself, so callers change it in place; any id in it makes
     * isSelectAll true.
     */
    private final Set<Integer> ids = new HashSet<Integer>();

    public ResultRecord(String key, ArrayList<String> values) {
        this.key = key;
        setValues(values);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** A copy of the selection strings. */
    public ArrayList<String> getValues() {
        return new ArrayList<String>(values);
    }

    /** Keeps a copy of the selection strings. */
    public void setValues(ArrayList<String> values) {
        // A copy, so later changes to the caller's list don't reach the record; a null list
        // throws.
        this.values = new ArrayList<String>(values);
    }

    /** The names the record selects by. */
    public ArrayList<String> getNames() {
        // Unlike getValues, the record's own list, not a copy.
        return values;
    }

    /** True when the record has no search text and no selection. */
    public boolean isEmpty() {
        if (hasText()) {
            return false;
        }
        for (String value : values) {
            // An empty string counts as no selection; a null entry throws here.
            if (value.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /** True when the record shows exactly the tracks of {@link #getIds()}. */
    public boolean isSelectAll() {
        return !ids.isEmpty();
    }

    public Set<Integer> getIds() {
        return ids;
    }

    public boolean hasText() {
        // key must not be null.
        return key.length() > 0;
    }

    public String getText() {
        return key;
    }
}
