/*
 * Tests reading and writing TrackSource documents in tab-separated form. check asserts the values
 * read from a fixed three-track document, and the first test runs it on the loaded file and again
 * after saving a copy and loading that copy. The second test expects an IOException that names the
 * file for a missing file, an invalid date and a row whose column 188 holds 7.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrackSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each line is written in UTF-8 and ended by a line separator, in a folder JUnit deletes after
     * each test.
     */
    private File write(String name, String... lines) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return file;
    }

    private void check(TrackSource source) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<AnnotationTarget> tracks = source.getTracks();
        assertEquals(3, tracks.size());
        // findTrack takes the id from the first column, so id 1 is "Plan", while tracks.get(2) is
        // the third row, "Draft".
        AnnotationTarget parent = source.findTrack(1);
        AnnotationTarget child = tracks.get(2);
        assertEquals("Plan", parent.getValue(1));
        assertEquals(format.parse("2024-03-04 00:00"), parent.getValue(2));
        assertEquals(format.parse("2024-03-08 17:30"), parent.getValue(3));
        assertEquals("3d", parent.getValue(4).toString());
        assertEquals("Ann, Bob", parent.getValue(6));
        assertEquals(Boolean.TRUE, parent.getValue(7));
        // The file holds a backslash followed by t, which must come back as a real tab character.
        assertEquals("tab\there", tracks.get(1).getValue(10));
        assertEquals(Category.ARCHIVES, child.getValue(25));
        assertEquals(Integer.valueOf(2), child.getValue(8));
        assertEquals(Arrays.asList(1), child.getParentIds());
        // The parent's column 9 lists its sub-items; the first must be Draft, whose column 188
        // holds 1.
        assertEquals(child, ((SubItemList) parent.getValue(9)).getItems().get(0).getTrack());
        assertNull(tracks.get(1).getValue(9));
        // Stripping the brackets from the list's text leaves the names joined as "Ann, Bob".
        assertEquals("Ann, Bob", source.getResourceNames().toString().replaceAll("[\\[\\]]", ""));
        // Draft's only resource is Bob, so a filter on Bob must match it and one on Ann must not.
        assertTrue(source.matches(child, source.serialize(DateFilter.parse("Bob", true, source))));
        assertFalse(source.matches(child, source.serialize(DateFilter.parse("Ann", true, source))));
    }

    @Test
    public void loadsSavesAndReloadsADocument() throws Exception {
        // The "#user=ann" line supplies the user name, and the header maps each column to a field
        // number, some with a title after a colon.
        File file = write("plan.tsv",
                "#user=ann",
                "0\t1:Title\t2\t3\t4\t6:Resources\t7:Done\t8\t10\t25\t188",
                "1\tPlan\t2024-03-04\t2024-03-08 17:30\t3d\tAnn, Bob\ttrue\t1\t\t\t",
                "2\tReview\t\t\t\t\t\t1\ttab\\there\t\t",
                "3\tDraft\t2024-03-05\t\t1.5h\tBob\tfalse\t2\t\tARCHIVES\t1");
        TrackSource source = TrackSource.load(file);
        check(source);
        assertEquals("ann", source.getUserName());
        File copy = new File(folder.getRoot(), "copy.tsv");
        source.save(copy.getPath());
        // The saved copy must read back to exactly the same values.
        check(TrackSource.load(copy));
    }

    @Test
    public void missingOrMalformedFileGivesAnError() throws Exception {
        // The first file is never created, so load meets a missing file.
        File[] files = {new File(folder.getRoot(), "none.tsv"),
            write("date.tsv", "0\t2", "1\t2024-13-40"),
            write("parent.tsv", "0\t188", "1\t7")};
        for (File file : files) {
            try {
                TrackSource.load(file);
                fail(file.getName());
            } catch (IOException expected) {
                // Each message must name the file that failed.
                assertTrue(expected.getMessage().contains(file.getName()));
            }
        }
    }
}
