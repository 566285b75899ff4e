package com.brabeza.results;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import com.brabeza.AnnotationTarget;

/**
 * The state of each track of a table model, in the order the tracks were added: checked tracks are the
 * ones the table shows; marked tracks are the ones the user picked with a click.
 */
public class CheckedSet {

    /**
     * One flag a track, by position; indexById maps a track id to its position here.
     */
    private final Vector<Boolean> checked = new Vector<Boolean>();
    /**
     * Marks are kept by id, apart from the flags, and may name ids never added.
     */
    private final HashSet<Integer> marked = new HashSet<Integer>();
    private final HashMap<Integer, Integer> indexById = new HashMap<Integer, Integer>();

    /** Adds a track with its checked state. */
    public void add(AnnotationTarget track, boolean isChecked) {
        // add does not look for the id: adding it again points it at the new flag, and the earlier
        // flag stays in getFlags.
        indexById.put(track.getId(), checked.size());
        checked.add(isChecked);
    }

    /** Adds a track, checked as its default says, unless it is there already. */
    public void register(AnnotationTarget track) {
        if (!indexById.containsKey(track.getId())) {
            add(track, track.isDefaultChecked());
        }
    }

    /** Returns the checked state of every track, in the order they were added. */
    public boolean[] getFlags() {
        boolean[] flags = new boolean[checked.size()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = checked.get(i);
        }
        return flags;
    }

    /**
     * An id that was never added is ignored.
     */
    public void setChecked(Integer id, Boolean isChecked) {
        Integer index = indexById.get(id);
        if (index != null) {
            checked.set(index, isChecked);
        }
    }

    /** Marks or unmarks a track. */
    public void setSelected(Integer id, boolean isMarked) {
        if (isMarked) {
            marked.add(id);
        } else {
            marked.remove(id);
        }
    }

    /** Flips the mark of a track. */
    public void toggle(Integer id) {
        setSelected(id, !contains(id));
    }

    /**
     * An id that was never added counts as unchecked.
     */
    public boolean isChecked(Integer id) {
        Integer index = indexById.get(id);
        return index != null && checked.get(index);
    }

    /** Whether the track is marked. */
    public boolean contains(Integer id) {
        return marked.contains(id);
    }

    /**
     * Only the flags change, not the marks; the caller fires the table event.
     */
    public void checkAll() {
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, true);
        }
    }

    public void uncheckAll() {
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, false);
        }
    }
}
