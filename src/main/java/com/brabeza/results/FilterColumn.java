package com.brabeza.results;

/**
 * The filter toolbar's combos, in the order of its selection strings.
 */
public enum FilterColumn {
    /**
     * Reordering changes which selection string each combo maps to.
     */
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
