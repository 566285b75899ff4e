package com.brabeza.results;

/** Shared flags of the page setup. */
public class Constants {

    /**
     * A switch Page Setup's Preview reads: off, an open preview is refreshed and no other is made.
     * Nothing turns it on.
     */
    public static boolean flowFlag = false;
}
