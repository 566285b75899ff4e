package com.brabeza;

import java.util.LinkedList;

/** A named filter of a document: the criteria a track must all pass. */
public class Filter {

    private final String name;
    private final LinkedList<DateFilter> criteria;

    Filter(String name, LinkedList<DateFilter> criteria) {
        this.name = name;
        // The list is kept as given. DateFilter.parse copies it before handing it out.
        this.criteria = criteria;
    }

    public String getName() {
        return name;
    }

    LinkedList<DateFilter> getCriteria() {
        return criteria;
    }
}
