package com.brabeza.results;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * Tool tip of the results table, shown for long cell texts.
 */
@SuppressWarnings("serial")
public class LongToolTip extends JToolTip {

    /** Sets the delay in milliseconds before tool tips show. */
    public void setDelay(int delay) {
        // The delay is set on the shared manager, so it applies to every tool tip of the program.
        ToolTipManager.sharedInstance().setInitialDelay(delay);
    }
}
