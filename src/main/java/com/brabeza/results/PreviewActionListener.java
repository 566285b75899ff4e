package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the page setup and opens the print preview. */
public class PreviewActionListener implements ActionListener {
    private final PageSetupDialog dialog;

    /**
     * One listener per dialog, kept to pass to the static helper.
     */
    public PreviewActionListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Runs on the event thread, as action events do.
        PageSetupDialog.invokeApplyAndPreview(dialog);
    }
}
