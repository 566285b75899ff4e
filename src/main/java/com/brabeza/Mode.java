package com.brabeza;

/** The mode of a track (field 180); NONE when the document gives none. */
public enum Mode {
    /**
     * NONE is written as an empty cell and is what an empty cell reads as.
     */
    CBC, ECB, NONE
}
