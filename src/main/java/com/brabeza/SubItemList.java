/*
 * Wraps each child track in a SubItem, keeping the child order; AnnotationTarget builds a new list
 * each time field 9 is read.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

/** The child tracks of a track (field 9). */
public class SubItemList {

    private final List<SubItem> items = new ArrayList<SubItem>();

    /**
     * The children list must not be null, so AnnotationTarget returns null instead of calling this
     * when a track has none.
     */
    SubItemList(List<AnnotationTarget> children) {
        for (AnnotationTarget child : children) {
            items.add(new SubItem(child));
        }
    }

    public List<SubItem> getItems() {
        return items;
    }
}
