package com.brabeza.results;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Shows one page of a panel laid out with a CardLayout.
 */
class ViewSwitcher {
    /** Shows the page-th card (from 0, in the order the cards were added). */
    static void show(JPanel view, int page) {
        // The view must use a CardLayout, or the cast throws.
        CardLayout layout = (CardLayout) view.getLayout();
        // Counts from the first card. A page past the last wraps around, because CardLayout.next
        // cycles.
        layout.first(view);
        for (int i = 0; i < page; i++) {
            layout.next(view);
        }
    }
}
