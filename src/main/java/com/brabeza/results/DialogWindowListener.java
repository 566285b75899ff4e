package com.brabeza.results;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the page setup window drops its unsaved changes. */
public class DialogWindowListener extends WindowAdapter {
    private final PageSetupDialog dialog;

    public DialogWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The title bar's close cancels just as the Cancel button does.
     */
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.invokeCancelChanges(dialog);
    }
}
