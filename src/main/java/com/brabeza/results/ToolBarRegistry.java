/*
 * One shared registry, reached through get(), to which toolbars are added in call order;
 * registering the same toolbar twice lists it twice.
 */
package com.brabeza.results;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's toolbars.
 */
public class ToolBarRegistry {

    private static final ToolBarRegistry instance = new ToolBarRegistry();

    private final List<ToolBarActions> toolBars = new ArrayList<ToolBarActions>();

    public static ToolBarRegistry get() {
        return instance;
    }

    public void register(ToolBarActions toolBar) {
        toolBars.add(toolBar);
    }
}
