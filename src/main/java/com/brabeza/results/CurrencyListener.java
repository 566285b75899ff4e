package com.brabeza.results;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Options dialog: a new date separator is taken into the setting and the date format choices are rebuilt with it. */
public class CurrencyListener implements ItemListener {
    private String separator;

    public CurrencyListener(SessionDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        String chosen = (String) SessionDialog.getSeparatorCombo().getSelectedItem();
        // Only a selection counts, not the deselection, and only a separator different from the
        // last one taken.
        if (e.getStateChange() == ItemEvent.SELECTED && !chosen.equals(separator)) {
            // Kept so that choosing the same separator again rebuilds nothing.
            separator = chosen;
            Settings.dateSeparator().setText(chosen);
            SessionDialog.refreshDateFormatOptions();
        }
    }
}
