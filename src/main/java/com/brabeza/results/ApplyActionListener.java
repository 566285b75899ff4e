/*
 * Button listener that hands its page setup dialog to PageSetupDialog.invokeApplyAndClose, which
 * applies the settings and closes the dialog.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the page setup and closes it. */
public class ApplyActionListener implements ActionListener {
    private final PageSetupDialog dialog;

    public ApplyActionListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.invokeApplyAndClose(dialog);
    }
}
