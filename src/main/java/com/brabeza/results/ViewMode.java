package com.brabeza.results;

/** View mode flags of the value picker. */
public class ViewMode {

    /**
     * A switch the value picker reads to choose its branches; it counts up only while SPVFrame.modeFlag is set,
     * so it stays 0.
     */
    public static int fallbackFlag = 0;
}
