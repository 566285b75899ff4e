package com.brabeza.results;

/**
 * Marks a view that shows the rows of the open document (the results table and the data view).
 */
public interface RowListener {
}
