package com.brabeza.results;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The program's log: one time-stamped line a message, on the standard error stream.
 */
public class ErrorLog {

    public static void log(String message) {
        // A new format on each call, since SimpleDateFormat instances are not thread-safe.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        System.err.println(time + " " + message);
    }
}
