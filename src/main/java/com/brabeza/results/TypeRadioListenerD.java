package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options dialog: the fourth type radio shows its hint. */
public class TypeRadioListenerD implements ActionListener {

    public TypeRadioListenerD(SessionDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // Hints are offset by one: the fourth radio shows the third label, since the first type
        // has none.
        SessionDialog.getHintLabel().setText(SessionDialog.getThirdLabel());
    }
}
