package com.brabeza.results;

/**
 * File chooser filter for the program's documents (tab-separated text).
 */
public class SaveFileFilter extends ExtensionFileFilter {

    public SaveFileFilter() {
        // The extension is passed with its leading dot, matching the description's pattern.
        super(".tsv", "Track documents (*.tsv)");
    }
}
