package com.brabeza.results;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and the files with one extension.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    /** @param extension the extension with its dot */
    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        // Folders are always accepted, so the user can move between them.
        return f.isDirectory() || hasExtension(f.getName());
    }

    public String getDescription() {
        return description;
    }

    /** Whether the file name ends with the extension (ignoring case). */
    public boolean hasExtension(String fileName) {
        // e.g. ".txt" matches "Notes.TXT".
        return fileName.toLowerCase().endsWith(extension.toLowerCase());
    }

    public String getExtension() {
        return extension;
    }
}
