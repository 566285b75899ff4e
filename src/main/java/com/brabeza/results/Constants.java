package com.brabeza.results;

/** Shared flags of the page setup. */
public class Constants {

    /** Obfuscator flow flag, left false. */
    public static boolean flowFlag = false;
}
