package com.brabeza.spv.data.shadowData;

/**
 * Thrown when the shadow-data file can't be read or written.
 */
public class ShadowDataFileException extends Exception {

    ShadowDataFileException(Throwable cause) {
        // The message is the cause's own, so callers can show getMessage() directly. A null cause
        // throws here.
        super(cause.getMessage(), cause);
    }
}
