package com.brabeza;

/** The kind of value a track field holds. */
public enum ColumnType {
    /**
     * FieldRegistry gives each field id one of these, and readValue parses cells by it.
     */
    TEXT, INTEGER, FLAG, DATE, DURATION, CATEGORY, MODE, CHILDREN, PARENT
}
