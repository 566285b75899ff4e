package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options dialog: the password check box shows or hides the password field. */
public class DebugListener implements ActionListener {

    public DebugListener(SessionDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog's current state is read again on every click.
        SessionDialog.refreshVisibility();
    }
}
