package com.brabeza.results;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tells the user about errors, warnings and results: in a dialog on the main window (not modal, so no caller
 * waits), on the main window's status line, and in the log. Without a main window on screen, dialogs go to the log.
 * Levels: 10 information, 20 warning, 30 error.
 */
public class ErrorReporter {

    /** The main window's status line. */
    static final JLabel statusLine = new JLabel(" ");

    /** Shows the message in a dialog of its level. */
    public static void report(int level, final String message) {
        // Logged first, so the message is kept even when no dialog shows.
        log(level, message);
        if (SPVFrame.mainFrame == null || !SPVFrame.mainFrame.isShowing()) {
            return;
        }
        // The thresholds are inclusive, e.g. 25 is a warning and 19 is information.
        final int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        // The dialog is built on the event thread, and the caller returns at once from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dialog = new JOptionPane(message, type).createDialog(SPVFrame.mainFrame,
                        SPVFrame.mainFrame.getTitle());
                // Not modal, so the event thread goes on while the dialog is open.
                dialog.setModal(false);
                dialog.setVisible(true);
            }
        });
    }

    /** Reports an internal fault: on the status line and in the log. */
    public static void report(String message) {
        // Logged at error level, but shown only on the status line, never in a dialog.
        showStatus(30, message);
    }

    public static void reportError(String message) {
        report(30, message);
    }

    public static void reportWarning(String message) {
        report(20, message);
    }

    /** Shows the message on the status line. */
    public static void showStatus(int level, String message) {
        log(level, message);
        statusLine.setText(message);
    }

    /** Tells the user of a finished action, on the status line. */
    public static void message(String message) {
        showStatus(10, message);
    }

    public static void error(String message) {
        log(30, message);
    }

    public static void info(String message) {
        log(10, message);
    }

    public static void log(String message) {
        ErrorLog.log(message);
    }

    private static void log(int level, String message) {
        // e.g. level 25 logs "WARNING " plus the message.
        ErrorLog.log((level >= 30 ? "ERROR " : level >= 20 ? "WARNING " : "INFO ") + message);
    }
}
