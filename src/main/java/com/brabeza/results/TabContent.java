package com.brabeza.results;

import javax.swing.JComponent;

/**
 * A view shown as a tab of the main window.
 */
public interface TabContent {

    /** The component the tab shows. */
    JComponent getComponent();
}
