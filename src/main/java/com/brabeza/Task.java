package com.brabeza;

/** The identity of a track that annotations are kept under. */
public class Task {

    private final Integer uniqueID;

    Task(Integer uniqueID) {
        // Holds field 0. The class defines no equals, so compare getUniqueID values.
        this.uniqueID = uniqueID;
    }

    public Integer getUniqueID() {
        return uniqueID;
    }
}
