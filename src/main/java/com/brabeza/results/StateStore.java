package com.brabeza.results;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Keeps option values in a properties file in a folder: read at start, written on each change. */
public class StateStore {

    private static final String FILE_NAME = "settings.properties";

    private final File file;
    private final Properties values = new Properties();

    /** A store over the settings file in the given folder; loads it when it exists. */
    public StateStore(File folder) {
        file = new File(folder, FILE_NAME);
        // A missing file is not an error; every get then returns its default.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ex) {
                // A read failure is reported and leaves the values empty, so defaults apply.
                ErrorReporter.error(file.getPath() + ": " + ex.getMessage());
            }
        }
    }

    String get(String name, String defaultValue) {
        return values.getProperty(name, defaultValue);
    }

    /** Sets a value and writes the file. */
    void put(String name, String value) {
        values.setProperty(name, value);
        // Creates the folder on the first write, when it may not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The whole file is rewritten on each put. On a write failure the error is reported
            // and the value stays set in memory.
            values.store(out, null);
        } catch (IOException ex) {
            ErrorReporter.error(file.getPath() + ": " + ex.getMessage());
        }
    }
}
