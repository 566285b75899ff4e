package com.brabeza.results;

/**
 * A filter kept by the toolbar; resetting the selections drops it.
 */
public class SavedFilter {
}
