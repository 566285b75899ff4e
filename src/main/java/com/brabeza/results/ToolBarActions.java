package com.brabeza.results;

/**
 * Actions of a toolbar registered in the {@link ToolBarRegistry}.
 */
public interface ToolBarActions {

    /**
     * Implemented by every toolbar given to ToolBarRegistry.register.
     */
    void onRefresh();

    void onClear();
}
