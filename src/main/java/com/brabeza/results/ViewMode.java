package com.brabeza.results;

/** View mode flags of the value picker. */
public class ViewMode {

    /** Obfuscator flow flag, left 0. */
    public static int fallbackFlag = 0;
}
