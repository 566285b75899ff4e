/*
 * Keeps the program's options as typed wrappers over one shared StateStore, each storing its value
 * as text under a fixed name with a default. TextOption, IntOption and DecimalOption convert that
 * text on each read and write, and every write goes through RuntimeState, so only a changed value
 * is stored and announced to listeners. Most options are static and reached through static
 * accessors; the single instance adds the app state of last folder, session id and filter switch.
 * The store's folder is worked out once, when the class loads.
 */
package com.brabeza.results;

import java.io.File;

/**
 * The program's options, one typed option each, kept in a {@link StateStore} in the data folder.
 * The instance from {@link #getInstance()} holds the app state: last folder, session, filter switch.
 */
public class Settings {

    /** A text option. */
    public static class TextOption extends RuntimeState {
        /**
         * The default is stored as given, so an empty default makes getText return "" until
         * something is stored.
         */
        public TextOption(StateStore store, String name, String defaultValue) {
            super(store, name, defaultValue);
        }

        /**
         * Goes to the store on each call, so it never returns a cached value.
         */
        public String getText() {
            return getRawValue();
        }

        public void setText(String text) {
            setRawValue(text);
        }

        /**
         * Same text as getText, under the name the other option types use for their typed value.
         */
        public String getValue() {
            return getRawValue();
        }

        public String stringValue() {
            return getRawValue();
        }

        /**
         * Whitespace counts as blank: "  " trims to "" and gives true.
         */
        public boolean isBlank() {
            return getRawValue().trim().length() == 0;
        }
    }

    /** A whole-number option. */
    public static class IntOption extends RuntimeState {
        /**
         * The default is kept as its decimal text, so 1 is stored as "1", and setValue(1) with
         * nothing stored compares equal, stores nothing and tells no listener.
         */
        public IntOption(StateStore store, String name, int defaultValue) {
            super(store, name, Integer.toString(defaultValue));
        }

        /**
         * Parses the stored text each time; text that is not a whole number makes Integer.parseInt
         * throw NumberFormatException.
         */
        public int getValue() {
            return Integer.parseInt(getRawValue());
        }

        public void setValue(int value) {
            setRawValue(Integer.toString(value));
        }

        /**
         * Widens the int, so an option of 100 gives 100.0.
         */
        public double getNumericValue() {
            return getValue();
        }
    }

    /** A decimal option (page sizes and margins, in points). */
    public static class DecimalOption extends RuntimeState {
        /**
         * Double.toString writes whole values with a decimal point: a default of 72 becomes
         * "72.0", and setValue(72) compares equal to it, so nothing is stored.
         */
        public DecimalOption(StateStore store, String name, double defaultValue) {
            super(store, name, Double.toString(defaultValue));
        }

        /**
         * Parses the stored text with Double.parseDouble; text it cannot parse throws
         * NumberFormatException.
         */
        public double getValue() {
            return Double.parseDouble(getRawValue());
        }

        public void setValue(double value) {
            setRawValue(Double.toString(value));
        }
    }

    /**
     * Must come before instance: the instance fields build their options on store, and with these
     * two lines swapped they would get a null store.
     */
    private static final StateStore store = new StateStore(dataFolder());
    /**
     * Built while the static options further down are still null; only the instance's own fields
     * are set at this point.
     */
    private static final Settings instance = new Settings();

    // Options dialog, page one
    private static final TextOption mode = new TextOption(store, "mode", "");
    private static final IntOption quantity = new IntOption(store, "quantity", 1);
    private static final IntOption amountA = new IntOption(store, "amountA", 1);
    private static final IntOption amountB = new IntOption(store, "amountB", 1);
    private static final TextOption side = new TextOption(store, "side", "");
    private static final BooleanSetting altFlag = new BooleanSetting(store, "altFlag", false);
    private static final BooleanSetting sessionFlag = new BooleanSetting(store, "sessionFlag", false);
    // page two
    private static final TextOption type = new TextOption(store, "type", "");
    private static final BooleanSetting lockType = new BooleanSetting(store, "lockType", false);
    private static final BooleanSetting reportFlag = new BooleanSetting(store, "reportFlag", false);
    // page three: the dates
    private static final TextOption dateFormat = new TextOption(store, "dateFormat", "dd/MM/yy");
    private static final TextOption formatMode = new TextOption(store, "formatMode", "");
    private static final TextOption dateSeparator = new TextOption(store, "dateSeparator", "/");
    private static final BooleanSetting extraFlag = new BooleanSetting(store, "extraFlag", false);
    // page four
    private static final TextOption userName = new TextOption(store, "userName", "");
    private static final TextOption userCode = new TextOption(store, "userCode", "");
    private static final IntOption userNumber = new IntOption(store, "userNumber", 0);
    private static final TextOption password = new TextOption(store, "password", "");
    // date-range header
    private static final IntOption columnWidth = new IntOption(store, "columnWidth", 200);
    // page setup
    private static final IntOption paperIndex = new IntOption(store, "paperIndex", -1);
    /**
     * Paper sizes default to 0, kept as "0.0"; the margins below default to 72, kept as "72.0".
     */
    private static final DecimalOption paperWidth = new DecimalOption(store, "paperWidth", 0);
    private static final DecimalOption paperHeight = new DecimalOption(store, "paperHeight", 0);
    private static final DecimalOption leftMargin = new DecimalOption(store, "leftMargin", 72);
    private static final DecimalOption topMargin = new DecimalOption(store, "topMargin", 72);
    private static final DecimalOption imageableWidth = new DecimalOption(store, "imageableWidth", 0);
    private static final DecimalOption imageableHeight = new DecimalOption(store, "imageableHeight", 0);
    private static final TextOption scaleMode = new TextOption(store, "scaleMode", "");
    private static final IntOption scalePercent = new IntOption(store, "scalePercent", 100);
    private static final IntOption fitWide = new IntOption(store, "fitWide", 1);
    private static final IntOption fitTall = new IntOption(store, "fitTall", 1);
    private static final TextOption pageOrder = new TextOption(store, "pageOrder", "");
    private static final BooleanSetting background = new BooleanSetting(store, "background", false);
    private static final BooleanSetting headerFooter = new BooleanSetting(store, "headerFooter", false);
    private static final IntOption orientation = new IntOption(store, "copies", 1);
    // app state
    private final TextOption lastPath = new TextOption(store, "lastPath", "");
    /**
     * Empty by default, which isSessionExpired reads as no session.
     */
    private final TextOption sessionId = new TextOption(store, "sessionId", "");
    private final BooleanSetting filterEnabled = new BooleanSetting(store, "filterEnabled", true);

    /** The data folder: the app's folder named from ConfigStore, else the user's home. */
    private static File dataFolder() {
        // The folder is named from two ConfigStore values, read once because dataFolder runs only
        // while store is being initialised.
        String path = new AppDirectory(getCompanyName(), getProductName()).getPath();
        // Covers both a null and an empty path from AppDirectory.
        if (path == null || path.length() == 0) {
            path = System.getProperty("user.home");
        }
        // Only wraps the path; nothing here creates the folder or checks that it exists.
        return new File(path);
    }

    /**
     * Read from ConfigStore on each call, under the first of its known keys.
     */
    public static String getCompanyName() {
        return ConfigStore.getValue(ConfigStore.knownKeys[0]);
    }

    public static String getProductName() {
        return ConfigStore.getValue(ConfigStore.knownKeys[1]);
    }

    public static Settings getInstance() {
        return instance;
    }

    /** The folder last used in a file chooser. */
    public String getLastPath() {
        // Returns "" before any folder has been stored.
        return lastPath.getText();
    }

    public void setLastPath(String path) {
        // Stores the path only when it differs from the current one, and then tells the option's
        // listeners.
        lastPath.setText(path);
    }

    /** The id of the signed-in session, "" when there is none. */
    public String getSessionId() {
        return sessionId.getText();
    }

    /** A session is expired when no session id is set. */
    public boolean isSessionExpired() {
        // A session id of only spaces also counts as expired, since isBlank trims first.
        return sessionId.isBlank();
    }

    /** Whether the saved filter is applied when the rows are reloaded. */
    public boolean isFilterEnabled() {
        // Delegates to the BooleanSetting, which was given true as its default.
        return filterEnabled.getValue();
    }

    /**
     * Each accessor returns the one shared option object, so a listener added to it hears every
     * later change made through it by any caller.
     */
    public static TextOption mode() {
        return mode;
    }

    public static IntOption quantity() {
        return quantity;
    }

    public static IntOption amountA() {
        return amountA;
    }

    public static IntOption amountB() {
        return amountB;
    }

    public static TextOption side() {
        return side;
    }

    public static BooleanSetting altFlag() {
        return altFlag;
    }

    public static BooleanSetting sessionFlag() {
        return sessionFlag;
    }

    public static TextOption type() {
        return type;
    }

    public static BooleanSetting lockType() {
        return lockType;
    }

    public static BooleanSetting reportFlag() {
        return reportFlag;
    }

    /** The SimpleDateFormat pattern dates are shown with. */
    public static TextOption dateFormat() {
        // Default pattern dd/MM/yy; the value is stored text and is not checked as a pattern here.
        return dateFormat;
    }

    /** The name of the date order (day, month, year) chosen in the Options dialog. */
    public static TextOption formatMode() {
        return formatMode;
    }

    public static TextOption dateSeparator() {
        return dateSeparator;
    }

    /** Whether the date format is taken from the open document. */
    public static BooleanSetting extraFlag() {
        return extraFlag;
    }

    public static TextOption userName() {
        return userName;
    }

    public static TextOption userCode() {
        return userCode;
    }

    public static IntOption userNumber() {
        return userNumber;
    }

    public static TextOption password() {
        return password;
    }

    /** Width of the date-range header's column, in pixels. */
    public static IntOption columnWidthSetting() {
        return columnWidth;
    }

    public static IntOption paperIndexOption() {
        return paperIndex;
    }

    public static DecimalOption paperWidthOption() {
        return paperWidth;
    }

    public static DecimalOption paperHeightOption() {
        return paperHeight;
    }

    public static DecimalOption leftMarginOption() {
        return leftMargin;
    }

    public static DecimalOption topMarginOption() {
        return topMargin;
    }

    public static DecimalOption imageableWidthOption() {
        return imageableWidth;
    }

    public static DecimalOption imageableHeightOption() {
        return imageableHeight;
    }

    public static TextOption scaleModeOption() {
        return scaleMode;
    }

    public static IntOption scalePercentOption() {
        // Defaults to 100; reads parse the stored text, so getValue gives 100 until a new value is
        // set.
        return scalePercent;
    }

    public static IntOption fitWideOption() {
        return fitWide;
    }

    public static IntOption fitTallOption() {
        return fitTall;
    }

    public static TextOption pageOrderOption() {
        return pageOrder;
    }

    public static BooleanSetting backgroundOption() {
        return background;
    }

    public static BooleanSetting headerFooterOption() {
        return headerFooter;
    }

    public static IntOption orientationOption() {
        // Returns the option kept under the store name "copies", default 1.
        return orientation;
    }
}
