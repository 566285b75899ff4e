package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void keepSettingsInTempFolder() {
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @Test
    public void changedValuesAreReadByANewStoreAndResetBringsTheDefault() throws Exception {
        File folder = home.newFolder();
        StateStore store = new StateStore(folder);
        Settings.TextOption separator = new Settings.TextOption(store, "dateSeparator", "/");
        Settings.IntOption copies = new Settings.IntOption(store, "copies", 1);
        BooleanSetting flag = new BooleanSetting(store, "flag", false);
        final List<String> heard = new ArrayList<String>();
        separator.addListener(new FormatListener() {
            public void settingsChanged(RuntimeState state, String name, String value) {
                heard.add(name + "=" + value);
            }
        });
        separator.setText("-");
        copies.setValue(3);
        flag.setValue(true);
        assertEquals("[dateSeparator=-]", heard.toString());

        StateStore restarted = new StateStore(folder);
        Settings.TextOption separatorAgain = new Settings.TextOption(restarted, "dateSeparator", "/");
        BooleanSetting flagAgain = new BooleanSetting(restarted, "flag", false);
        assertEquals("-", separatorAgain.getText());
        assertEquals(3, new Settings.IntOption(restarted, "copies", 1).getValue());
        assertTrue(flagAgain.getValue());

        separatorAgain.reset();
        flagAgain.reset();
        assertEquals("/", new Settings.TextOption(new StateStore(folder), "dateSeparator", "/").getText());
        assertFalse(new BooleanSetting(new StateStore(folder), "flag", false).getValue());
    }

    @Test
    public void dateFormatsFollowTheDateSettings() {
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
