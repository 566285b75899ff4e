/*
 * Static helpers for a Swing application. They cover spacing and sizing scaled by one shared
 * factor, file paths built under the install directory, licence checking, locale, look and feel
 * and font setup, opening a browser, and saving through a file dialog. An instance also listens
 * for track-source changes and copies its exclusion list and flag into static fields that the
 * static queries read. Every fixed text comes from a table decoded once at class load by the two
 * private helpers at the end. Call initLookAndFeel before isSupportedLocale, which reads the list
 * it fills, and before getScale-based sizing; call applyFonts before getFont returns anything but
 * null.
 */
package com.brabeza.results;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ButtonFactory implements TrackSourceListener {

    public static final Color lightGray = Color.lightGray;
    public static final Color blue = Color.blue;

    /**
     * Stays null until applyFonts runs; getFont and the frame share this one instance.
     */
    private static Font font = null;

    /**
     * Size multiplier applied by scaled(); initLookAndFeel raises it to 1.2 only on the path where
     * the platform mode is not 0.
     */
    private static float scale = 1.0f;
    /**
     * Prefix joined with a separator; getLocaleHelpPath inserts it between the user directory and
     * the language subfolder.
     */
    private static final String basePath = decodeString(xorChars("")) + StringDecoder.fileSeparator;
    // Encoded string table, decoded once at class load
    private static final String[] strings = {decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars(""))};
    /**
     * Filled by initLookAndFeel and read by isSupportedLocale; each call to initLookAndFeel
     * appends the six locales again, which does not change the result of contains.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();
    /**
     * Replaced wholesale by loadState with the list the track source returns, so it is the same
     * object, not a copy.
     */
    private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private static boolean flagged = false;

    public static float getScale() {
        return scale;
    }

    protected static void setScale(float scale) {
        ButtonFactory.scale = scale;
    }

    /**
     * With scale 1.2, scaled(10.0f) gives 12.0f, which defaultVerticalGap truncates to a 12-pixel
     * gap.
     */
    public static float scaled(float value) {
        return value * scale;
    }

    public static String parentPath(String path, boolean withSeparator) {
        try {
            String sep = StringDecoder.fileSeparator;
            // With separator "/", "a/b/c.txt" gives "a/b", or "a/b/" when withSeparator is true; a
            // path with no separator makes lastIndexOf return -1, substring throws, and the catch
            // returns "".
            return path.substring(0, path.lastIndexOf(sep)) + (withSeparator ? sep : "");
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getFileName(String path) {
        int flag = StringDecoder.fallbackFlag;
        // Only the part after the last separator is kept; a path with no separator yields "".
        int ix = path.lastIndexOf(StringDecoder.fileSeparator);
        if (ix > -1) {
            String val = path.substring(ix + 1, path.length());
            while (val.endsWith("")) {
                val = val.substring(0, val.length() - 1);
                if (flag != 0) break;
            }
            return val;
        }
        return "";
    }

    public static JButton createButton(String name, ActionListener l) {
        JButton res = new JButton(name);
        res.setActionCommand(name);
        res.addActionListener(l);
        return res;
    }

    public static Component defaultHorizontalGap() {
        // Unlike the vertical gap, this width is a fixed 5 pixels and is not scaled.
        return horizontalGap(5);
    }

    public static Component horizontalGap(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component defaultVerticalGap() {
        return verticalGap((int) scaled(10.0f));
    }

    public static Component verticalGap(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static String getAppDataPath() {
        return SPVFrame.getInstallDir() + strings[6];
    }

    public static String getConfigPath() {
        return getAppDataPath() + strings[80];
    }

    public static String getRootPath() {
        return SPVFrame.getInstallDir() + strings[79];
    }

    public static String getLocaleHelpPath() {
        int flag = StringDecoder.fallbackFlag;
        // The user directory comes from a system property and defaults to "" when the property is
        // unset.
        String s_userDir = System.getProperties().getProperty(strings[71], "");
        String subPath = strings[74];
        Locale currentLocale = Locale.getDefault();
        // With the fallback flag at 0, the first locale group that matches sets the subfolder and
        // leaves the block; a locale in no group keeps the default subfolder.
        helpFolder:
        {
            if (currentLocale.equals(Locales.LANGUAGE_ONE) || currentLocale.equals(Locales.LANGUAGE_ONE_VARIANT)
                    || currentLocale.equals(Locales.LANGUAGE_ONE_REGION)) {
                subPath = strings[76];
                if (flag == 0) break helpFolder;
            }
            if (currentLocale.equals(Locales.LANGUAGE_TWO) || currentLocale.equals(Locales.LANGUAGE_TWO_VARIANT)) {
                subPath = strings[73];
                if (flag == 0) break helpFolder;
            }
            if (currentLocale.equals(Locales.LANGUAGE_THREE)) {
                subPath = strings[75];
            }
        }
        String s_embdRootRelative = "";
        // A separator is added only when the directory lacks a trailing one: "/opt/app" gets one
        // and "/opt/app/" does not, so the joined path never has a doubled separator.
        if (!s_userDir.endsWith(StringDecoder.fileSeparator)) {
            s_embdRootRelative = StringDecoder.fileSeparator;
        }
        s_embdRootRelative = s_embdRootRelative + basePath;
        String s_langHelpPath = strings[70] + s_userDir + s_embdRootRelative + subPath + StringDecoder.fileSeparator + strings[72] + StringDecoder.fileSeparator;
        return s_langHelpPath;
    }

    public static String resolveDataFilePath() {
        // First choice is the data file inside the per-user application directory named by company
        // and product.
        AppDirectory d = new AppDirectory(Settings.getCompanyName(), Settings.getProductName());
        String s_dataPath = d.getPath() + File.separator + strings[3];
        File f_primary = new File(s_dataPath);
        if (f_primary.exists()) {
            ErrorReporter.info(strings[0]);
            return f_primary.getPath();
        }
        // Second choice is built from a system property plus a fixed subfolder. When that file is
        // missing, the error is logged and the path is still returned, so callers must check that
        // it exists.
        s_dataPath = System.getProperties().getProperty(strings[5], "");
        s_dataPath = s_dataPath + File.separator + strings[2] + File.separator + strings[3];
        File f_commonLic = new File(s_dataPath);
        if (!f_commonLic.exists()) {
            ErrorReporter.error(strings[4] + s_dataPath);
            if (StringDecoder.fallbackFlag == 0) {
                return s_dataPath;
            }
        }
        ErrorReporter.info(strings[1]);
        return s_dataPath;
    }

    public static String getSettingsPath() {
        return getRootPath() + strings[69];
    }

    public static boolean isSettingsReadable() {
        try {
            String s_configPath = getSettingsPath();
            // Opening and closing a reader is the whole test: any failure, including a missing
            // file, returns false.
            FileReader fr = new FileReader(s_configPath);
            fr.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isNotExcluded(final int id) {
        // The id is boxed to an Integer, so contains compares by value.
        return !excludedIds.contains(id);
    }

    public static boolean isFlagged() {
        return flagged;
    }

    public void loadState(com.brabeza.TrackSource trackSource) {
        // This clears the list currently held before the reference is swapped. After an earlier
        // call, that is the object the previous track source returned. A null source leaves an
        // empty list and the flag false.
        excludedIds.clear();
        flagged = false;
        if (trackSource == null) return;
        excludedIds = trackSource.getExcludedIds();
        flagged = trackSource.isFlagged();
    }

    public static void promptSave() {
        JFileChooser fc = new JFileChooser();
        ExtensionFileFilter filter = new SaveFileFilter();
        // The dialog starts in the last remembered directory when one is stored.
        String curDir = Settings.getInstance().getLastPath();
        if (curDir != null && curDir.length() > 0) {
            fc.setCurrentDirectory(new File(curDir));
        }
        fc.setFileFilter(filter);
        if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String prefFileName = fc.getSelectedFile().getAbsolutePath();
            // The chosen path is remembered even if the save later fails or no track source is
            // loaded.
            Settings.getInstance().setLastPath(fc.getSelectedFile().getPath());
            if (StringDecoder.fallbackFlag == 0) {
                // A name without the filter's extension gets it appended, so "run" becomes "run"
                // plus the filter extension.
                if (!filter.hasExtension(prefFileName)) {
                    prefFileName += filter.getExtension();
                }
                // Without a loaded track source, nothing is saved and the view is not refreshed.
                if (SPVFrame.getTrackSource() == null) return;
                SPVFrame.commitEdits();
                try {
                    SPVFrame.commitEdits();
                    // Pending edits are committed first so the saved file holds them; a
                    // SaveException is reported with code 30, and the view is refreshed in both
                    // outcomes.
                    SPVFrame.getTrackSource().save(prefFileName);
                    ErrorReporter.message(StringDecoder.getString(strings[78]) + prefFileName);
                } catch (com.brabeza.SaveException ex) {
                    ErrorReporter.report(30, StringDecoder.getString(strings[77]));
                }
                SPVFrame.refreshView(true);
                return;
            }
        }
    }

    public static String encodeSpaces(String source) {
        int flag = StringDecoder.fallbackFlag;
        StringBuffer result = new StringBuffer();
        // Each space is replaced by one table entry and other characters are copied unchanged; an
        // empty source returns at once as an empty result.
        for (int i = 0, ln = source.length(); i < ln; i++) {
            // When the fallback flag is non-zero, the first character returns the source
            // untouched.
            if (flag != 0) {
                return source;
            }
            char c = source.charAt(i);
            if (c == ' ') {
                result.append(strings[99]);
                if (flag != 0) {
                    result.append(c);
                }
            } else {
                result.append(c);
            }
            if (flag != 0) break;
        }
        return result.toString();
    }

    public static boolean openInBrowser(String url) {
        int flag = StringDecoder.fallbackFlag;
        // The browser is chosen by the OS-name property: one prefix uses a static method looked up
        // by reflection and called with the URL, and another runs a single command line with the
        // URL appended.
        String os = System.getProperties().getProperty(strings[67], "");
        try {
            if (os.startsWith(strings[86])) {
                Class fileManagerClass = Class.forName(strings[83]);
                Method browseMethod = fileManagerClass.getDeclaredMethod(strings[84], String.class);
                browseMethod.invoke(null, url);
                if (flag == 0) {
                    return true;
                }
            }
            if (os.startsWith(strings[85])) {
                Runtime.getRuntime().exec(strings[92] + url);
                if (flag == 0) {
                    return true;
                }
            }
            // On other systems each candidate name is probed by running a lookup command; the
            // first one that exits with status 0 is launched with the URL as a separate argument,
            // so spaces in the URL are not split.
            String[] browsers = {strings[95], strings[89], strings[90], strings[87], strings[94], strings[91]};
            String browser = null;
            // Take the first candidate whose lookup command succeeds
            for (int i = 0; i < browsers.length && browser == null; i++) {
                if (flag != 0) break;
                if (Runtime.getRuntime().exec(new String[]{strings[82], browsers[i]}).waitFor() == 0) browser = browsers[i];
            }
            // If no candidate passes the probe, the thrown exception goes to the catch. That
            // reports code 20, logs the message and returns false, as for any failure in the
            // reflection or exec calls.
            if (browser == null) throw new Exception(strings[93]);
            Runtime.getRuntime().exec(new String[]{browser, url});
            return true;
        } catch (Exception ex) {
            ErrorReporter.report(20, strings[81]);
            ErrorReporter.error(StringDecoder.getString(strings[81]) + strings[88] + ex.getMessage());
            return false;
        }
    }

    // Returns true for a usable license; otherwise shows the license dialog for the failure code when modal.
    static boolean checkLicense(final boolean isEvalVersion, final int appCode, final boolean modal) {
        // With the fallback flag at 0, the checks run in order and the first failure decides the
        // reason: evaluation build 4, missing data file 1, expired 3, blocked 7, no match for the
        // app code 2. A non-modal call returns false for any of them without a dialog.
        int flag = StringDecoder.fallbackFlag;
        int reason;
        if (isEvalVersion) {
            reason = 4;
            if (flag == 0) {
                return modal && LicenseDialog.show(reason);
            }
        }
        // resolveDataFilePath is called again below, so its info or error message is logged twice
        // per check.
        if (!LicenseFile.exists(resolveDataFilePath())) {
            reason = 1;
            if (flag == 0) {
                return modal && LicenseDialog.show(reason);
            }
        }
        String fileName;
        try {
            fileName = LicenseFile.read(resolveDataFilePath());
        } catch (Exception ex) {
            // A read failure passes an empty name to matches instead of aborting the check.
            fileName = "";
        }
        if (LicenseFile.matches(fileName, appCode)) {
            if (LicenseFile.isExpired(fileName)) {
                reason = 3;
                if (flag == 0) {
                    return modal && LicenseDialog.show(reason);
                }
            }
            // A matching licence that is neither expired nor blocked is the only way this returns
            // true while the flag is 0.
            if (!LicenseFile.isBlocked(fileName)) return true;
            reason = 7;
            if (flag != 0) {
                return true;
            }
        } else {
            reason = 2;
        }
        return modal && LicenseDialog.show(reason);
    }

    public static int getPlatformMode() {
        String s_platformFile = System.getProperties().getProperty(strings[98], "");
        // Mode 0 means the platform property is unset or empty; any other value gives 1.
        if (s_platformFile.equals("")) return 0;
        return 1;
    }

    public static boolean isWindows() {
        String os = System.getProperties().getProperty(strings[67], "");
        // The OS name is lowercased before the prefix test, so the table entry must be lowercase
        // to match.
        return os.toLowerCase().startsWith(strings[68]);
    }

    public static boolean isSystemLookAndFeel() {
        if (!isWindows()) return false;
        // Returns true only on that platform and only when the installed look and feel's class is
        // the system one.
        String sysLookAndFeel = UIManager.getSystemLookAndFeelClassName();
        String currentLookAndFeel = UIManager.getLookAndFeel().getClass().getName();
        return sysLookAndFeel.equals(currentLookAndFeel);
    }

    static String readLocaleFile() {
        // At most 80 characters are read in one read call; an empty file returns -1, which
        // Math.max turns into a length of 0, so the result is "".
        char[] buf = new char[80];
        FileReader fr = null;
        int numRead;
        try {
            fr = new FileReader(strings[100]);
            numRead = fr.read(buf);
            fr.close();
        } catch (Exception ex) {
            return "";
        }
        return new String(buf, 0, Math.max(numRead, 0)).trim();
    }

    static void initLookAndFeel() {
        int flag = StringDecoder.fallbackFlag;
        // This property is set before any look and feel is installed, so it is in effect when the
        // UI classes start.
        System.getProperties().setProperty(strings[9], strings[8]);
        localeSetup:
        {
            // In mode 0 the look and feel is installed and the default locale is set from the
            // locale file's text; text matching no known entry keeps the current default. Every
            // path out of this branch, including a caught exception when the flag is 0, skips
            // setScale.
            if (getPlatformMode() == 0) {
                try {
                    UIManager.setLookAndFeel(SPVFrame.getLookAndFeelName());
                    String s_localeName = readLocaleFile();
                    if (s_localeName.compareTo(strings[13]) == 0) {
                        Locale.setDefault(Locales.LANGUAGE_ONE);
                        if (flag == 0) break localeSetup;
                    }
                    if (s_localeName.compareTo(strings[11]) == 0) {
                        Locale.setDefault(Locales.LANGUAGE_TWO);
                        if (flag == 0) break localeSetup;
                    }
                    if (s_localeName.compareTo(strings[7]) == 0) {
                        Locale.setDefault(Locales.LANGUAGE_THREE);
                        if (flag == 0) break localeSetup;
                    }
                    Locale.setDefault(Locale.getDefault());
                    break localeSetup;
                } catch (Exception ex) {
                    ErrorReporter.error(ex.getMessage());
                    if (flag == 0) break localeSetup;
                }
            }
            setScale(1.2f);
        }
        supportedLocales.add(Locales.LANGUAGE_ONE_VARIANT);
        supportedLocales.add(Locales.LANGUAGE_ONE);
        supportedLocales.add(Locales.LANGUAGE_ONE_REGION);
        supportedLocales.add(Locales.LANGUAGE_TWO);
        supportedLocales.add(Locales.LANGUAGE_TWO_VARIANT);
        supportedLocales.add(Locales.LANGUAGE_THREE);
        // The second property is set only when isWindows matches.
        if (isWindows()) {
            System.getProperties().setProperty(strings[10], strings[12]);
        }
    }

    public static boolean isSupportedLocale() {
        Locale curLoc = Locale.getDefault();
        return supportedLocales.contains(curLoc);
    }

    static void applyFonts(SPVFrame frame) {
        int flag = StringDecoder.fallbackFlag;
        Locale currentLocale = Locale.getDefault();
        // The base size comes from one UIManager font entry. If building the preferred family
        // throws, the second family is used at the same size.
        Font baseFont = (Font) UIManager.get(strings[63]);
        try {
            font = new Font(strings[43], Font.PLAIN, baseFont.getSize());
        } catch (Exception ex) {
            font = new Font(strings[47], Font.PLAIN, baseFont.getSize());
        }
        // Family names are requested in US English so they compare against the fixed candidate
        // names whatever the user's locale is.
        String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
        String[] fontOptions;
        fontChoice:
        {
            // Each locale group gets its own candidate list, and every list starts with the same
            // preferred family; a locale in no group gets the two-family default list.
            if (currentLocale.equals(Locales.FONT_SCRIPT_ONE) || currentLocale.equals(Locales.FONT_SCRIPT_ONE_VARIANT)) {
                fontOptions = new String[]{strings[43], strings[37], strings[30], strings[20]};
                if (flag == 0) break fontChoice;
            }
            if (currentLocale.equals(Locales.FONT_SCRIPT_TWO) || currentLocale.equals(Locales.FONT_SCRIPT_TWO_VARIANT)
                    || currentLocale.equals(Locales.FONT_SCRIPT_TWO_REGION)) {
                fontOptions = new String[]{strings[43], strings[39], strings[54], strings[17]};
                if (flag == 0) break fontChoice;
            }
            if (currentLocale.equals(Locales.FONT_SCRIPT_THREE) || currentLocale.equals(Locales.FONT_SCRIPT_THREE_VARIANT)) {
                fontOptions = new String[]{strings[43], strings[58], strings[59], strings[61]};
                if (flag == 0) break fontChoice;
            }
            if (currentLocale.equals(Locales.FONT_SCRIPT_FOUR) || currentLocale.equals(Locales.FONT_SCRIPT_FOUR_VARIANT)) {
                fontOptions = new String[]{strings[43], strings[32], strings[62], strings[64]};
                if (flag != 0) {
                    fontOptions = new String[]{strings[43], strings[47]};
                }
            } else {
                fontOptions = new String[]{strings[43], strings[47]};
            }
        }
        applyDefaults:
        {
            // The first installed family from the list wins
            for (int i = 0, ln = fontOptions.length; i < ln; i++) {
                String fontName = fontOptions[i];
                // A non-zero fallback flag leaves the whole block before any UIManager key is set,
                // so only the frame, this class and TrackSource get the font.
                if (flag != 0) break applyDefaults;
                // If no candidate is installed, the font built above is kept.
                if (StringDecoder.indexOfString(fontFamilies, fontName) > -1) {
                    font = new Font(fontName, Font.PLAIN, baseFont.getSize());
                    break;
                }
            }
            // The chosen font is stored under 39 UIManager keys so components created afterwards
            // pick it up; components that already exist keep their old font.
            UIManager.put(strings[15], font);
            UIManager.put(strings[41], font);
            UIManager.put(strings[35], font);
            UIManager.put(strings[63], font);
            UIManager.put(strings[40], font);
            UIManager.put(strings[56], font);
            UIManager.put(strings[16], font);
            UIManager.put(strings[55], font);
            UIManager.put(strings[19], font);
            UIManager.put(strings[48], font);
            UIManager.put(strings[21], font);
            UIManager.put(strings[60], font);
            UIManager.put(strings[14], font);
            UIManager.put(strings[38], font);
            UIManager.put(strings[46], font);
            UIManager.put(strings[25], font);
            UIManager.put(strings[49], font);
            UIManager.put(strings[45], font);
            UIManager.put(strings[33], font);
            UIManager.put(strings[27], font);
            UIManager.put(strings[65], font);
            UIManager.put(strings[51], font);
            UIManager.put(strings[66], font);
            UIManager.put(strings[24], font);
            UIManager.put(strings[53], font);
            UIManager.put(strings[42], font);
            UIManager.put(strings[36], font);
            UIManager.put(strings[18], font);
            UIManager.put(strings[34], font);
            UIManager.put(strings[29], font);
            UIManager.put(strings[44], font);
            UIManager.put(strings[57], font);
            UIManager.put(strings[22], font);
            UIManager.put(strings[28], font);
            UIManager.put(strings[26], font);
            UIManager.put(strings[23], font);
            UIManager.put(strings[31], font);
            UIManager.put(strings[50], font);
            UIManager.put(strings[52], font);
        }
        frame.setFont(font);
        ButtonFactory.font = font;
        // The family name is handed to TrackSource as well, so it uses the same face as the UI.
        com.brabeza.TrackSource.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ButtonFactory.enabled = enabled;
        // Each change is reported with code 10 and one of two messages, depending on the new
        // state.
        ErrorReporter.report(10, enabled ? strings[96] : strings[97]);
    }

    public static boolean confirm(final String message, final String title) {
        // The dialog is modal and centred on the main frame; closing it without choosing gives
        // CLOSED_OPTION, so this returns true only for Yes.
        int confirm = JOptionPane.showOptionDialog(SPVFrame.mainFrame, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null);
        return confirm == JOptionPane.YES_OPTION;
    }

    public static Image getIconImage() {
        String iconPath = getAppDataPath() + strings[101];
        // ImageIcon does not throw for a missing file, so a bad path gives an image that fails to
        // load rather than an exception.
        ImageIcon imageIcon = new ImageIcon(iconPath);
        return imageIcon.getImage();
    }

    // One-character strings only have their single character masked
    private static char[] xorChars(String source) {
        // An empty array is returned as is, and arrays of two or more characters pass through
        // unchanged.
        char[] chars = source.toCharArray();
        while (chars.length < 2) {
            if (chars.length == 0) break;
            chars[0] = (char) (0x7B ^ (int) chars[0]);
            return chars;
        }
        return chars;
    }

    // XOR-decodes every character with a repeating five-key cycle
    private static String decodeString(final char[] input) {
        // The caller's array is changed in place and then turned into an interned String.
        // Character i is XORed with the key at position i % 5 of the cycle, so positions 0 and 5
        // share the first key.
        char[] chars = input;
        int index = 0;
        int length = chars.length;
        boolean flagged = false;
        // A length-1 array starts with flagged false and goes straight to the decode step. An
        // empty array starts with flagged true, fails the index check and returns at once.
        if (length != 1) flagged = true;
        do {
            // This loop checks whether every character is done; when one remains it clears the
            // flag so exactly one character is decoded per pass.
            while (flagged) {
                if (length <= index) {
                    return new String(chars).intern();
                }
                flagged = false;
            }
            char[] decodedArray = chars;
            int outerIndex = index;
            do {
                int decoderSeed = index % 5;
                int key;
                switch (decoderSeed) {
                    case 0: {
                        key = 0x16;
                        break;
                    }
                    case 1: {
                        key = 0x4F;
                        break;
                    }
                    case 2: {
                        key = 0x31;
                        break;
                    }
                    case 3: {
                        key = 0x40;
                        break;
                    }
                    default: {
                        key = 0x7B;
                    }
                }
                decodedArray[outerIndex] = (char) (key ^ decodedArray[outerIndex]);
                ++index;
                // The length is never 0 at this point, so the flag is set and control returns to
                // the completion check after each character.
                if (length == 0) continue;
                flagged = true;
                break;
            } while (true);
        } while (true);
    }

}
