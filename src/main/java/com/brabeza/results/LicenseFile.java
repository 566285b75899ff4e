package com.brabeza.results;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The licence file. Its key scheme is not part of this program's source, so no key is made here and no file's
 * content is accepted: a missing file, and every other, is refused.
 */
public class LicenseFile {

    /** Whether a licence file is at the path. */
    public static boolean exists(String path) {
        // isFile is false for a folder as well as for no file, so a folder at the path counts as
        // no licence.
        return new File(path).isFile();
    }

    /** The licence file's text. */
    public static String read(String path) throws IOException {
        // The bytes are decoded with the platform's default charset; surrounding whitespace, such
        // as a final line break, is dropped.
        return new String(Files.readAllBytes(new File(path).toPath())).trim();
    }

    /** Whether the licence text holds a key for the application code: none is recognised. */
    public static boolean matches(String content, int appCode) {
        // Neither argument is read, so every text is refused, null included.
        return false;
    }

    /** Whether the licence has run out: a licence that can't be verified counts as run out. */
    public static boolean isExpired(String content) {
        return true;
    }

    /** Whether the licence was withdrawn: a licence that can't be verified counts as withdrawn. */
    public static boolean isBlocked(String content) {
        return true;
    }
}
