package com.brabeza.results;

/**
 * The note that goes with the next transaction of the transaction form.
 */
class StatusText {
    /**
     * Empty means no note. Being static, it is shared by every form.
     */
    private static String text = "";

    static String get() {
        return text;
    }

    static void set(String value) {
        text = value;
    }
}
