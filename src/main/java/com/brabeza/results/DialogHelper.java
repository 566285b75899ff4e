/*
 * Binds Escape in the dialog root pane's focused-window input map, so the key works whichever
 * child has focus.
 */
package com.brabeza.results;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/** Lets the Escape key close a dialog. */
public class DialogHelper {

    public DialogHelper(final JDialog dialog) {
        JComponent root = dialog.getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        root.getActionMap().put("close", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog, so it can be shown again; hiding fires no windowClosing
                // event.
                dialog.setVisible(false);
            }
        });
    }
}
