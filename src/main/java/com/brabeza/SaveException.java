package com.brabeza;

/** Thrown when a document cannot be written. */
public class SaveException extends Exception {

    public SaveException(String message, Throwable cause) {
        // The message starts with the path, followed by the IOException's message.
        super(message, cause);
    }
}
