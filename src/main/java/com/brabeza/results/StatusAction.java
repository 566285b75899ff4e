package com.brabeza.results;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Asks for the note of the transaction and marks the form's button while a note is set.
 */
class StatusAction extends AbstractAction {
    private final Component owner;

    StatusAction(Component owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        String text = JOptionPane.showInputDialog(owner, getValue(NAME), StatusText.get());
        // Null means the dialog was cancelled, so the note is kept. An empty text clears the note
        // and the button's mark.
        if (null != text) {
            StatusText.set(text);
            TransactionPanel.setAlternateStatus(text.length() > 0);
        }
    }
}
