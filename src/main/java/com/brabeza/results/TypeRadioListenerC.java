package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options dialog: the third type radio shows its hint. */
public class TypeRadioListenerC implements ActionListener {

    public TypeRadioListenerC(SessionDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // Hints are offset by one: the third radio shows the second label, since the first type
        // has none.
        SessionDialog.getHintLabel().setText(SessionDialog.getSecondLabel());
    }
}
