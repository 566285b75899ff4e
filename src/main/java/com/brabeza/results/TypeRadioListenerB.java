package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options dialog: the second type radio shows its hint. */
public class TypeRadioListenerB implements ActionListener {

    public TypeRadioListenerB(SessionDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // Hints are offset by one: the second radio shows the first label, since the first type
        // has none.
        SessionDialog.getHintLabel().setText(SessionDialog.getFirstLabel());
    }
}
