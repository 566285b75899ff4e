package com.brabeza.spv.data.shadowData;

/**
 * An annotation on a track: the name chosen in the annotation dialog, a comment, and an id unique in its file.
 */
public class Annotation {
    /**
     * The fields are final, so an edit replaces the whole annotation with a new one that has the
     * same id.
     */
    private final long id;
    private final String name;
    private final String comment;

    Annotation(long id, String name, String comment) {
        this.id = id;
        this.name = name;
        this.comment = comment;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
