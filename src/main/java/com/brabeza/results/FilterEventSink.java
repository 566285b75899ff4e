package com.brabeza.results;

import java.util.List;

import com.brabeza.Filter;
import com.brabeza.Task;

/**
 * Receives the changes of the open document's tracks and filters.
 */
public interface FilterEventSink {

    /** Tracks were added below a task; the level choices follow them. */
    void onFilterChanged(Task task, List<Task> tasks);

    /** The document's filters changed; the resource choices follow them. */
    void onResourcesChanged(List<Filter> filters);
}
