/*
 * Round-trips annotations through the annotation file kept for a document. load binds the manager
 * to the document, AnnotationsUtils adds, changes or removes annotations by track, save writes
 * them out and a second load reads them back. Passing 0 as the id to updateAnnotation adds a new
 * annotation, while an existing id replaces that annotation's name and comment.
 */
package com.brabeza.spv.data.shadowData;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShadowDataFileManagerTest {

    /**
     * This is a Rule rather than a ClassRule, so each test gets a fresh folder and can reuse the
     * name tracks.tsv.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void annotationsAndUpdateAreThereAfterReload() throws Exception {
        File document = folder.newFile("tracks.tsv");
        ShadowDataFileManager.load(document);
        AnnotationsUtils.updateAnnotation("flag", "first", 3, 0);
        AnnotationsUtils.updateAnnotation("star", "second\n line", 8, 0);
        // The id given to track 3's first annotation is used to update that annotation in place.
        long id = AnnotationsUtils.getAnnotations(3).get(0).getId();
        AnnotationsUtils.updateAnnotation("flag", "changed", 3, id);
        ShadowDataFileManager.getInstance().save();

        ShadowDataFileManager.load(document);
        List<Annotation> three = AnnotationsUtils.getAnnotations(3);
        assertEquals(1, three.size());
        assertEquals(id, three.get(0).getId());
        assertEquals("flag", three.get(0).getName());
        assertEquals("changed", three.get(0).getComment());
        List<Annotation> eight = AnnotationsUtils.getAnnotations(8);
        assertEquals(1, eight.size());
        assertEquals("star", eight.get(0).getName());
        // The comment's line break and leading space must come back unchanged.
        assertEquals("second\n line", eight.get(0).getComment());
    }

    @Test
    public void removedAnnotationIsGoneAfterReload() throws Exception {
        File document = folder.newFile("tracks.tsv");
        ShadowDataFileManager.load(document);
        AnnotationsUtils.updateAnnotation("flag", "keep", 5, 0);
        AnnotationsUtils.updateAnnotation("star", "drop", 5, 0);
        // Index 1 is the second annotation added to track 5, star with the comment drop, so only
        // keep should remain.
        AnnotationsUtils.removeAnnotation(5, AnnotationsUtils.getAnnotations(5).get(1).getId());
        ShadowDataFileManager.getInstance().save();

        ShadowDataFileManager.load(document);
        List<Annotation> five = AnnotationsUtils.getAnnotations(5);
        assertEquals(1, five.size());
        assertEquals("keep", five.get(0).getComment());
    }
}
