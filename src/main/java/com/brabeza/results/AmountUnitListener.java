package com.brabeza.results;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** Options dialog: a new amount unit shows the amount kept for that unit (first unit amount A, second B). */
public class AmountUnitListener implements ItemListener {

    public AmountUnitListener(SessionDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        // A selection change also fires DESELECTED for the old item, so only SELECTED writes the
        // field.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Index 0 shows amount A and any other index shows amount B.
            int amount = ((JComboBox) e.getSource()).getSelectedIndex() == 0
                    ? SessionDialog.getAmountA() : SessionDialog.getAmountB();
            SessionDialog.getAmountField().setText(Integer.toString(amount));
        }
    }
}
