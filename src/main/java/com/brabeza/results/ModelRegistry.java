package com.brabeza.results;

import java.util.Vector;

/**
 * Keeps the table models of the program.
 */
public class ModelRegistry {

    /**
     * One registry for the program, made when the class loads.
     */
    private static final ModelRegistry instance = new ModelRegistry();
    /**
     * A Vector, so adding from several threads is synchronized; nothing here removes a model.
     */
    private final Vector<ModelListener> listeners = new Vector<ModelListener>();

    public static ModelRegistry getInstance() {
        return instance;
    }

    /** Adds a model to the registry. */
    public void register(ModelListener listener) {
        listeners.add(listener);
    }
}
