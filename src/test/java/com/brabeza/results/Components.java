/*
 * Test helpers that search a container's component tree depth first, in child order, for
 * components of a class, and look up a menu item of the main window by its text.
 */
package com.brabeza.results;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** Finds the components of a window for the tests. */
class Components {

    static <T> T find(Container c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A matching component isn't searched further, so matches nested inside it are not listed.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    /** The main window's menu item with this text. */
    static JMenuItem menuItem(String text) {
        // Only the items directly on each top menu are checked; getItem gives null for entries
        // that aren't menu items, such as separators.
        for (int i = 0; i < SPVFrame.mainFrame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = SPVFrame.mainFrame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        // No match fails the test and names the text that was sought.
        throw new AssertionError(text);
    }
}
