package com.brabeza;

/** A column of the results table: one track field, its alignment and width. */
public class Column {

    private final int id;
    private final Alignment alignment;
    private final int width;

    public Column(int id, Alignment alignment, int width) {
        this.id = id;
        this.alignment = alignment;
        this.width = width;
    }

    /** Returns the field id shown in the column. */
    public int getId() {
        return id;
    }

    /** Returns the column's index in the table model, which is its field id. */
    public int getIndex() {
        return id;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The title is read at call time, so it follows the last loaded document.
     */
    public String getTitle() {
        return FieldRegistry.get(id).getTitle();
    }
}
