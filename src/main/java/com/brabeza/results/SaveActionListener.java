/*
 * Hands a button press to PageSetupDialog's static apply-and-save step, passing along the dialog
 * this listener was built with.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the page setup and prints the results. */
public class SaveActionListener implements ActionListener {
    private final PageSetupDialog dialog;

    public SaveActionListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.invokeApplyAndSave(dialog);
    }
}
