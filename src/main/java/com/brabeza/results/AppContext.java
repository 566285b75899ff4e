package com.brabeza.results;

import java.awt.Window;

/**
 * The running application: its configuration and its root window.
 */
public class AppContext {

    /**
     * One instance, created at class load; get() always returns it.
     */
    private static final AppContext instance = new AppContext();

    private final Config config = new Config();

    public static AppContext get() {
        return instance;
    }

    public Config config() {
        return config;
    }

    /**
     * The application's configuration.
     */
    public static class Config {

        /** The main window, owner of the application's other windows. */
        public Window root() {
            // Read at each call, so it gives whatever frame SPVFrame.mainFrame holds at that
            // moment.
            return SPVFrame.mainFrame;
        }
    }
}
