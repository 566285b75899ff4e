package com.brabeza.results;

import com.brabeza.Alignment;

/**
 * Maps the alignment constants to the cases of the column alignment switch.
 */
class TypeIndexMap {

    /** 1 for left, 2 for centre, 0 (right) for the rest. */
    static final int[] alignmentCases = new int[Alignment.values().length];

    static {
        // The table is indexed by ordinal; constants not set here keep Java's default 0, which the
        // switch takes as right.
        alignmentCases[Alignment.LEFT.ordinal()] = 1;
        alignmentCases[Alignment.CENTER.ordinal()] = 2;
    }
}
