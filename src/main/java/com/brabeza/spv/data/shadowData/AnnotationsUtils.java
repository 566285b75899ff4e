package com.brabeza.spv.data.shadowData;

import java.util.Iterator;
import java.util.List;

/**
 * Reads and changes the annotations of the open document's shadow data (see {@link ShadowDataFileManager}).
 */
public class AnnotationsUtils {

    /** The annotations of the task with this unique id. */
    public static List<Annotation> getAnnotations(int taskUniqueId) {
        // Never null: a task without annotations gets an empty list that is stored. The live list
        // is returned, so changes to it go into the manager.
        return ShadowDataFileManager.getInstance().annotations(taskUniqueId);
    }

    /** Adds an annotation to the task when id is 0, else gives the task's annotation with this id the new name and comment. */
    public static void updateAnnotation(String name, String comment, int taskUniqueId, long id) {
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        List<Annotation> list = manager.annotations(taskUniqueId);
        // Zero means new. Stored ids start at 1, because nextId increments first.
        if (id == 0) {
            list.add(new Annotation(manager.nextId(), name, comment));
            return;
        }
        // Every entry with this id is replaced; an unknown id changes nothing.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.set(i, new Annotation(id, name, comment));
            }
        }
    }

    /** Takes the annotation with this id away from the task. */
    public static void removeAnnotation(int taskUniqueId, long id) {
        // Removes through the live list, so the manager changes directly. Nothing is saved here.
        Iterator<Annotation> iterator = getAnnotations(taskUniqueId).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == id) {
                iterator.remove();
            }
        }
    }
}
