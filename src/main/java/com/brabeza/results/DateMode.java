package com.brabeza.results;

/**
 * What a single date dialog asks for.
 */
public enum DateMode {
    /**
     * The only mode, so each picker asks for a plain date.
     */
    DATE
}
