package com.brabeza;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/** One track of a document: its field values (see FieldRegistry) and its child tracks. */
public class AnnotationTarget {

    private final TrackSource source;
    /**
     * One slot per FieldRegistry id (0 to 219). Slot 9 is never filled, because load rejects field
     * 9 in a header.
     */
    private final Object[] values = new Object[220];
    private List<AnnotationTarget> children = null;

    AnnotationTarget(TrackSource source) {
        this.source = source;
    }

    /** Returns the value of a field: field 9 is the child list (null without children). */
    public Object getValue(int fieldId) {
        if (fieldId == 9) {
            // Builds a new SubItemList on every call from the children the track has at that
            // moment.
            return children == null ? null : new SubItemList(children);
        }
        return values[fieldId];
    }

    void setValue(int fieldId, Object value) {
        values[fieldId] = value;
    }

    public Date getStart() {
        return (Date) values[2];
    }

    public Date getFinish() {
        return (Date) values[3];
    }

    public void setStart(Date start) {
        values[2] = start;
    }

    public void setFinish(Date finish) {
        values[3] = finish;
    }

    public void setDuration(Duration duration) {
        values[4] = duration;
    }

    public void setPercentComplete(Integer percentComplete) {
        values[5] = percentComplete;
    }

    public void setNotes(String notes) {
        values[10] = notes;
    }

    public void setActualDuration(Duration duration) {
        values[12] = duration;
    }

    public void setRemainingDuration(Duration duration) {
        values[13] = duration;
    }

    public void setDeadline(Date deadline) {
        values[14] = deadline;
    }

    public void setStatusDate(Date statusDate) {
        values[15] = statusDate;
    }

    public Integer getId() {
        return (Integer) values[0];
    }

    public String getTitle() {
        return (String) values[1];
    }

    /** Returns the ids of the track's ancestors, the top one first. */
    public LinkedList<Integer> getParentIds() {
        LinkedList<Integer> ids = new LinkedList<Integer>();
        Integer parent = (Integer) values[188];
        // This loop ends because load rejects documents that name a missing parent or make a track
        // its own ancestor.
        while (parent != null) {
            ids.addFirst(parent);
            parent = (Integer) source.findTrack(parent).values[188];
        }
        return ids;
    }

    /** Returns the child tracks, or null if there are none. */
    public List<AnnotationTarget> getChildren() {
        return children;
    }

    /**
     * Load calls this in file order, so the children keep the order of their lines.
     */
    void addChild(AnnotationTarget child) {
        if (children == null) {
            children = new ArrayList<AnnotationTarget>();
        }
        children.add(child);
    }

    /** Every track of a loaded document starts shown. */
    public boolean isDefaultChecked() {
        return true;
    }

    /** Returns whether the track can be opened: it has child tracks. */
    public boolean isViewable() {
        return children != null;
    }

    /** Returns the identity annotations of the track are kept under. */
    public Task getTask() {
        // A new Task on every call, built from field 0.
        return new Task(getId());
    }
}
