package com.brabeza.results;

import javax.swing.DefaultListCellRenderer;

/**
 * Renderer of the filter toolbar's combo entries.
 */
@SuppressWarnings("serial")
public class ComboRenderer extends DefaultListCellRenderer {

    /**
     * Entries render as DefaultListCellRenderer renders them, by their toString.
     */
    public ComboRenderer(FilterToolBar toolBar) {
    }
}
