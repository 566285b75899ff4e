package com.brabeza.results;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The column header renderers of the results table.
 */
public class HeaderRenderers {

    /**
     * One renderer, shared by every header cell that asks for one.
     */
    private final TableCellRenderer defaultRenderer = new JTableHeader().getDefaultRenderer();

    /** The look and feel's header renderer. */
    public TableCellRenderer getDefaultHeaderRenderer() {
        return defaultRenderer;
    }

    /** The renderer for headers of the given text type: only the default type is known, so it's the default. */
    public TableCellRenderer getHeaderRenderer(int textType) {
        // Every text type gets the same renderer.
        return defaultRenderer;
    }
}
