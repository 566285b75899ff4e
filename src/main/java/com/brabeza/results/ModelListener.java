package com.brabeza.results;

/**
 * A table model that the {@link ModelRegistry} keeps.
 */
public interface ModelListener {

    /** Called when the model's data has changed. */
    void onUpdate();

    /** Called when the model is cleared. */
    void onReset();
}
