package com.brabeza;

/** The category of a track (field 25). */
public enum Category {
    /**
     * Read with valueOf and written with the constant name, so renaming a constant breaks saved
     * documents.
     */
    SUSPECT_ITEMS, INCLUDED_MEDIA, EXCLUDED_MEDIA, ALL_OTHER, DELETED_ITEMS, ARCHIVES, ENCRYPTED_ITEMS, MEMORY_IMAGES
}
