package com.brabeza.results;

/**
 * Tells the user, on the main window, why the licence check refused; the program goes on unlicensed.
 */
public class LicenseDialog {

    /**
     * Shows the refusal for the check's reason code (1 no licence file, 2 key does not match, 3 expired,
     * 4 evaluation copy, 7 withdrawn) and returns false: the copy is not licensed.
     */
    public static boolean show(int reason) {
        // Reported at warning level: logged, and shown in a dialog that is not modal when the main
        // window is on screen.
        String message = "This copy is not licensed (" + reasonText(reason) + ").\nIt runs unlicensed.";
        ErrorReporter.report(20, message);
        // Always false, so a caller can return it as the check's result.
        return false;
    }

    private static String reasonText(int reason) {
        switch (reason) {
            case 1:
                return "no licence file";
            case 2:
                return "the licence key does not match";
            case 3:
                return "the licence has expired";
            case 4:
                return "evaluation copy";
            case 7:
                return "the licence was withdrawn";
            default:
                // Codes with no text of their own, such as 5 or 6, are shown by number.
                return "code " + reason;
        }
    }
}
