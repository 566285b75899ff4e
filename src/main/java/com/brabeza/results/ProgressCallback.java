package com.brabeza.results;

/**
 * Told when the tracks of a document have been loaded into a table model.
 */
public interface ProgressCallback {

    /** Called with the highest outline level of the loaded tracks. */
    void onProgress(int maxLevel);
}
