package com.brabeza.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SPVFrameTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void useTempHome() {
        System.setProperty("user.home", folder.getRoot().getPath());
    }

    @Test
    public void startShowsTheDocumentsTracks() throws Exception {
        File doc = folder.newFile("plan.tsv");
        Files.write(doc.toPath(), ("0:ID\t1:Name\t2:Start\t3:Finish\n"
                + "1\tDesign\t2024-03-01\t2024-03-08\n"
                + "2\tBuild\t2024-03-11\t2024-03-20\n").getBytes(StandardCharsets.UTF_8));

        SPVFrame.main(new String[] {doc.getPath()});

        List<String> names = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            ResultTable table = Components.find(SPVFrame.mainFrame, ResultTable.class);
            int nameColumn = table.getColumnModel().getColumnIndex("Name");
            for (int row = 0; row < table.getRowCount(); row++) {
                names.add(String.valueOf(table.getValueAt(row, nameColumn)).trim());
            }
        });
        assertTrue(SPVFrame.mainFrame.isShowing());
        assertEquals(List.of("Design", "Build"), names);
    }

    @Test
    public void licenceCheckRefusesWithoutLicenceFile() {
        assertFalse(new File(ButtonFactory.resolveDataFilePath()).isFile());
        assertFalse(LicenseCheck.run(false));
        assertFalse(LicenseCheck.isValid());
    }
}
