package com.brabeza.results;

/**
 * The result of the licence check run at start.
 */
public class LicenseCheck {

    /** The application code licence keys are issued for (its value is not in this source). */
    static final int APP_CODE = 0;

    /**
     * false until run is called.
     */
    private static boolean valid = false;

    /** Runs the licence check (showing the refusal when modal) and keeps its result. */
    static boolean run(boolean modal) {
        // Kept, so isValid does not run the check again.
        valid = ButtonFactory.checkLicense(false, APP_CODE, modal);
        return valid;
    }

    /** Whether the licence check passed. */
    public static boolean isValid() {
        return valid;
    }
}
