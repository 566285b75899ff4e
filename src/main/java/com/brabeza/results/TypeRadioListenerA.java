package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options dialog: the first type radio has no hint, so the hint is cleared. */
public class TypeRadioListenerA implements ActionListener {

    public TypeRadioListenerA(SessionDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // The label is reached through SessionDialog's static getter, not through the dialog
        // passed in.
        SessionDialog.getHintLabel().setText("");
    }
}
