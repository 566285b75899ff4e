/*
 * Button listener that hands its page setup dialog to PageSetupDialog.invokeCancelChanges,
 * dropping unsaved changes and closing it.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Drops the page setup changes and closes it. */
public class CancelActionListener implements ActionListener {
    private final PageSetupDialog dialog;

    public CancelActionListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.invokeCancelChanges(dialog);
    }
}
