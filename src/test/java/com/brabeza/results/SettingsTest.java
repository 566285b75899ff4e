/*
 * Checks that settings persist and that they drive date formatting. Opening a document stores its
 * path as lastPath in the settings file under the user's home folder, and a newly built StateStore
 * reads it back. The date separator and date pattern settings change what DateFormats produces,
 * and the date test resets both in finally so that later tests see the defaults.
 */
package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void settingChangedByTheProgramIsReadAfterARestart() throws Exception {
        if (SPVFrame.mainFrame == null) {
            SPVFrame.main(new String[0]);
        }
        File doc = folder.newFile("plan.tsv");
        Files.write(doc.toPath(), "0:ID\n1\n".getBytes(StandardCharsets.UTF_8));
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.openDocument(doc));

        // a restart reads the settings file in the user's home folder again
        StateStore restarted = new StateStore(new File(System.getProperty("user.home")));
        // lastPath defaults to empty text, so a missing entry fails the comparison.
        assertEquals(doc.getPath(), new Settings.TextOption(restarted, "lastPath", "").getText());
    }

    @Test
    public void dateFormatsFollowTheDateSettings() {
        // GregorianCalendar counts months from 0, so 2 is March and the pattern yyyy.MM.dd gives
        // 2024.03.05.
        java.util.Date date = new GregorianCalendar(2024, 2, 5).getTime();
        try {
            Settings.dateSeparator().reset();
            assertTrue(DateFormats.formatShortDate(date).contains("/"));
            Settings.dateSeparator().setText("-");
            String shortDate = DateFormats.formatShortDate(date);
            assertTrue(shortDate, shortDate.contains("-") && !shortDate.contains("/"));

            Settings.dateFormat().setText("yyyy.MM.dd");
            assertEquals("2024.03.05", DateFormats.formatWithUserPattern(date));
        } finally {
            Settings.dateSeparator().reset();
            Settings.dateFormat().reset();
        }
    }
}
