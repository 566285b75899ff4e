package com.brabeza.results;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Button bar above the results table; it keeps its own height when the panel grows.
 */
@SuppressWarnings("serial")
public class ToolbarPanel extends JPanel {

    public ToolbarPanel(TablePanel tablePanel) {
    }

    public Dimension getMaximumSize() {
        // Any width, but never taller than preferred, so layouts that honour the maximum size
        // don't stretch it vertically.
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}
