/*
 * Keeps a static map from integer format keys to DateFormatEntry objects, each holding a primary
 * and an alternate pattern, and formats dates with SimpleDateFormat. Patterns are built in static
 * initializers from literal fragments, most of them joined by the separator read from Settings.
 * refreshFormats rebuilds the separator-dependent patterns and their entries; a listener on the
 * separator setting calls it, and so does formatAll. Callers pass an order string that
 * DateFormatEntry.getPattern uses to pick a pattern, and findFormatIndex maps a pattern back to
 * its key. The map and the public pattern fields are shared static state that refreshFormats
 * overwrites in place.
 */
package com.brabeza.results;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

/**
 * Holds the known date format patterns, keyed by format type, and formats
 * dates with them
 */
public class DateFormats {

	/**
	 * Keyed by DateFormatType values; put replaces any entry already under a key, which is how
	 * refreshFormats swaps in rebuilt entries. Iteration order is HashMap order, not key order.
	 */
	private static HashMap<Integer, DateFormatEntry> formatCache = new HashMap<Integer, DateFormatEntry>();
	/**
	 * Indexes 0 to 6 are pattern fragments and 7 to 9 are order strings passed to getPattern and
	 * compared in dateOrderFor. It must stay above the pattern fields, because a field initializer
	 * that reads it by simple name before its declaration does not compile.
	 */
	private final static String[] encodedLiterals = new String[] {
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), };

	/**
	 * Read once at class load; after that only refreshFormats reassigns it.
	 */
	private static String separator = Settings.dateSeparator().stringValue();

	public static final int ddMmYyHhMmKey = DateFormatType.DD_MM_YY_HH_MM
			.getValue();
	/**
	 * Fragments 4, 3 and 1 joined by the separator; the alternate swaps the first two, so with
	 * separator "/" and fragments A, B, C the pair is "A/B/C" and "B/A/C".
	 */
	public static String ddMmYyHhMmPattern = encodedLiterals[4] + separator
			+ encodedLiterals[3] + separator + encodedLiterals[1];
	public static String ddMmYyHhMmAltPattern = encodedLiterals[3] + separator
			+ encodedLiterals[4] + separator + encodedLiterals[1];

	public static final int ddMmYyKey = DateFormatType.DD_MM_YY.getValue();
	public static String ddMmYyPattern = encodedLiterals[4] + separator
			+ encodedLiterals[3] + separator + encodedLiterals[5];
	public static String ddMmYyAltPattern = encodedLiterals[3] + separator
			+ encodedLiterals[4] + separator + encodedLiterals[5];

	public static final int ddMmmmmYyyyHhMmKey = DateFormatType.DD_MMMMM_YYYY_HH_MM
			.getValue();
	/**
	 * Built without the separator, so patterns like this one are not rebuilt by refreshFormats and
	 * keep their class-load value.
	 */
	public static String ddMmmmmYyyyHhMmPattern = decodeChars(xorChars(""));

	public static String ddMmmmmYyyyHhMmAltPattern = decodeChars(xorChars(""));

	public static final int ddMmmmmYyyyKey = DateFormatType.DD_MMMMM_YYYY
			.getValue();
	public static String ddMmmmmYyyyPattern = decodeChars(xorChars(""));

	public static String ddMmmmmYyyyAltPattern = decodeChars(xorChars(""));

	public static final int ddMmmHhMmKey = DateFormatType.DD_MMM_HH_MM
			.getValue();
	public static String ddMmmHhMmPattern = decodeChars(xorChars(""));

	public static String ddMmmHhMmAltPattern = decodeChars(xorChars(""));

	public static final int ddMmmYyKey = DateFormatType.DD_MMM_YY.getValue();
	public static String ddMmmYyPattern = decodeChars(xorChars(""));
	public static String ddMmmYyAltPattern = decodeChars(xorChars(""));

	public static final int ddMmmmmKey = DateFormatType.DD_MMMMM.getValue();

	public static String ddMmmmmPattern = decodeChars(xorChars(""));
	public static String ddMmmmmAltPattern = decodeChars(xorChars(""));

	public static final int ddMmmKey = DateFormatType.DD_MMM.getValue();

	public static String ddMmmPattern = decodeChars(xorChars(""));
	public static String ddMmmAltPattern = decodeChars(xorChars(""));

	public static final int eeeDdMmYyHhMmKey = DateFormatType.EEE_DD_MM_YY_HH_MM
			.getValue();
	public static String eeeDdMmYyHhMmPattern = encodedLiterals[0] + separator
			+ encodedLiterals[3] + separator + encodedLiterals[1];
	/**
	 * The alternate starts with fragment 2 where the primary starts with fragment 0, so the two
	 * differ in their first part as well as in day and month order.
	 */
	public static String eeeDdMmYyHhMmAltPattern = encodedLiterals[2]
			+ separator + encodedLiterals[4] + separator + encodedLiterals[1];

	public static final int eeeDdMmYyKey = DateFormatType.EEE_DD_MM_YY
			.getValue();
	public static String eeeDdMmYyPattern = encodedLiterals[0] + separator
			+ encodedLiterals[3] + separator + encodedLiterals[5];
	public static String eeeDdMmYyAltPattern = encodedLiterals[2] + separator
			+ encodedLiterals[4] + separator + encodedLiterals[5];

	public static final int eeeDdMmmYyKey = DateFormatType.EEE_DD_MMM_YY
			.getValue();
	public static String eeeDdMmmYyPattern = decodeChars(xorChars(""));
	public static String eeeDdMmmYyAltPattern = decodeChars(xorChars(""));

	public static final int eeeHhMmKey = DateFormatType.EEE_HH_MM.getValue();
	public static String eeeHhMmPattern = decodeChars(xorChars(""));

	public static final int ddMmKey = DateFormatType.DD_MM.getValue();
	public static String ddMmPattern = encodedLiterals[4] + separator
			+ encodedLiterals[3];
	public static String ddMmAltPattern = encodedLiterals[3] + separator
			+ encodedLiterals[4];

	public static final int ddKey = DateFormatType.DD.getValue();
	public static String ddPattern = encodedLiterals[4];

	public static final int hhMmKey = DateFormatType.HH_MM.getValue();

	public static String hhMmPattern = decodeChars(xorChars(""));

	public static final int eeeDdMmmKey = DateFormatType.EEE_DD_MMM.getValue();

	public static String eeeDdMmmPattern = decodeChars(xorChars(""));
	public static String eeeDdMmmAltPattern = decodeChars(xorChars(""));

	public static final int eeeDdMmKey = DateFormatType.EEE_DD_MM.getValue();
	public static String eeeDdMmPattern = encodedLiterals[0] + separator
			+ encodedLiterals[3];
	public static String eeeDdMmAltPattern = encodedLiterals[2] + separator
			+ encodedLiterals[4];

	public static final int eeeDdKey = DateFormatType.EEE_DD.getValue();
	public static String eeeDdPattern = encodedLiterals[0];

	public static final int ddMmYyyyKey = DateFormatType.DD_MM_YYYY.getValue();
	public static String ddMmYyyyPattern = encodedLiterals[4] + separator
			+ encodedLiterals[3] + separator + encodedLiterals[6];

	public static String ddMmYyyyAltPattern = encodedLiterals[3] + separator
			+ encodedLiterals[4] + separator + encodedLiterals[6];

	public static final int yyyyMmDdKey = DateFormatType.YYYY_MM_DD.getValue();
	public static String yyyyMmDdPattern = encodedLiterals[6] + separator
			+ encodedLiterals[3] + separator + encodedLiterals[4];
	/**
	 * Same value as ddMmYyKey; patternFor looks up this key.
	 */
	private static final int defaultKey = DateFormatType.DD_MM_YY.getValue();

	static {
        // Static blocks and field initializers run in textual order, so every pattern field above
        // is already set here. Each entry also stores its own key so findFormatIndex can return
        // it.
        formatCache.put(ddMmYyHhMmKey, new DateFormatEntry(ddMmYyHhMmPattern,
                ddMmYyHhMmAltPattern, ddMmYyHhMmKey));

        formatCache.put(ddMmYyKey, new DateFormatEntry(ddMmYyPattern,
                ddMmYyAltPattern, ddMmYyKey));

        formatCache.put(ddMmmmmYyyyHhMmKey, new DateFormatEntry(
                ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmAltPattern,
                ddMmmmmYyyyHhMmKey));

        formatCache.put(ddMmmmmYyyyKey, new DateFormatEntry(
                ddMmmmmYyyyPattern, ddMmmmmYyyyAltPattern, ddMmmmmYyyyKey));

        formatCache.put(ddMmmHhMmKey, new DateFormatEntry(ddMmmHhMmPattern,
                ddMmmHhMmAltPattern, ddMmmHhMmKey));

        formatCache.put(ddMmmYyKey, new DateFormatEntry(ddMmmYyPattern,
                ddMmmYyAltPattern, ddMmmYyKey));

        formatCache.put(ddMmmmmKey, new DateFormatEntry(ddMmmmmPattern,
                ddMmmmmAltPattern, ddMmmmmKey));

        formatCache.put(ddMmmKey, new DateFormatEntry(ddMmmPattern,
                ddMmmAltPattern, ddMmmKey));

        formatCache.put(eeeDdMmYyHhMmKey, new DateFormatEntry(
                eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmAltPattern,
                eeeDdMmYyHhMmKey));

        formatCache.put(eeeDdMmYyKey, new DateFormatEntry(eeeDdMmYyPattern,
                eeeDdMmYyAltPattern, eeeDdMmYyKey));

        formatCache.put(eeeDdMmmYyKey, new DateFormatEntry(eeeDdMmmYyPattern,
                eeeDdMmmYyAltPattern, eeeDdMmmYyKey));

        // One pattern for both slots, so this entry gives the same pattern for any order string;
        // the day-only, hour-minute, weekday-day and year-first entries do the same.
        formatCache.put(eeeHhMmKey, new DateFormatEntry(eeeHhMmPattern,
                eeeHhMmPattern, eeeHhMmKey));

        formatCache.put(ddMmKey, new DateFormatEntry(ddMmPattern,
                ddMmAltPattern, ddMmKey));

        formatCache.put(ddKey, new DateFormatEntry(ddPattern, ddPattern,
                ddKey));

        formatCache.put(hhMmKey, new DateFormatEntry(hhMmPattern, hhMmPattern,
                hhMmKey));

        formatCache.put(eeeDdMmmKey, new DateFormatEntry(eeeDdMmmPattern,
                eeeDdMmmAltPattern, eeeDdMmmKey));

        formatCache.put(eeeDdMmKey, new DateFormatEntry(eeeDdMmPattern,
                eeeDdMmAltPattern, eeeDdMmKey));

        formatCache.put(eeeDdKey, new DateFormatEntry(eeeDdPattern,
                eeeDdPattern, eeeDdKey));

        formatCache.put(ddMmYyyyKey, new DateFormatEntry(ddMmYyyyPattern,
                ddMmYyyyAltPattern, ddMmYyyyKey));

        formatCache.put(yyyyMmDdKey, new DateFormatEntry(yyyyMmDdPattern,
                yyyyMmDdPattern, yyyyMmDdKey));
	}



	/**
	 * Rebuilds the separator-based patterns from the current separator setting
	 */
	static void refreshFormats() {
		// Read first, because every pattern rebuilt below concatenates it.
		separator = Settings.dateSeparator().stringValue();

		ddMmYyHhMmPattern = encodedLiterals[4] + separator
				+ encodedLiterals[3] + separator + encodedLiterals[1];
		ddMmYyHhMmAltPattern = encodedLiterals[3] + separator
				+ encodedLiterals[4] + separator + encodedLiterals[1];
		// Replaces only the separator-based entries; entries built from fixed patterns keep the
		// objects created at class load.
		formatCache.put(ddMmYyHhMmKey, new DateFormatEntry(ddMmYyHhMmPattern,
				ddMmYyHhMmAltPattern, ddMmYyHhMmKey));

		ddMmYyPattern = encodedLiterals[4] + separator + encodedLiterals[3]
				+ separator + encodedLiterals[5];
		ddMmYyAltPattern = encodedLiterals[3] + separator + encodedLiterals[4]
				+ separator + encodedLiterals[5];
		formatCache.put(ddMmYyKey, new DateFormatEntry(ddMmYyPattern,
				ddMmYyAltPattern, ddMmYyKey));

		eeeDdMmYyHhMmPattern = encodedLiterals[0] + separator
				+ encodedLiterals[3] + separator + encodedLiterals[1];
		eeeDdMmYyHhMmAltPattern = encodedLiterals[2] + separator
				+ encodedLiterals[4] + separator + encodedLiterals[1];
		formatCache.put(eeeDdMmYyHhMmKey, new DateFormatEntry(
				eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmAltPattern,
				eeeDdMmYyHhMmKey));

		eeeDdMmYyPattern = encodedLiterals[0] + separator + encodedLiterals[3]
				+ separator + encodedLiterals[5];
		eeeDdMmYyAltPattern = encodedLiterals[2] + separator
				+ encodedLiterals[4] + separator + encodedLiterals[5];
		formatCache.put(eeeDdMmYyKey, new DateFormatEntry(eeeDdMmYyPattern,
				eeeDdMmYyAltPattern, eeeDdMmYyKey));

		ddMmPattern = encodedLiterals[4] + separator + encodedLiterals[3];
		ddMmAltPattern = encodedLiterals[3] + separator + encodedLiterals[4];
		formatCache.put(ddMmKey, new DateFormatEntry(ddMmPattern,
				ddMmAltPattern, ddMmKey));

		eeeDdMmPattern = encodedLiterals[0] + separator + encodedLiterals[3];
		eeeDdMmAltPattern = encodedLiterals[2] + separator + encodedLiterals[4];
		formatCache.put(eeeDdMmKey, new DateFormatEntry(eeeDdMmPattern,
				eeeDdMmAltPattern, eeeDdMmKey));

		ddMmYyyyPattern = encodedLiterals[4] + separator + encodedLiterals[3]
				+ separator + encodedLiterals[6];
		ddMmYyyyAltPattern = encodedLiterals[3] + separator + encodedLiterals[4]
				+ separator + encodedLiterals[6];
		formatCache.put(ddMmYyyyKey, new DateFormatEntry(ddMmYyyyPattern,
				ddMmYyyyAltPattern, ddMmYyyyKey));

		yyyyMmDdPattern = encodedLiterals[6] + separator + encodedLiterals[3]
				+ separator + encodedLiterals[4];
		formatCache.put(yyyyMmDdKey, new DateFormatEntry(yyyyMmDdPattern,
				yyyyMmDdPattern, yyyyMmDdKey));
	}

	static {
		// rebuild the patterns whenever the separator setting changes
		Settings.dateSeparator().addListener(new FormatListener() {
			// Ignores its arguments and rebuilds everything from the current Settings values.
			public void settingsChanged(RuntimeState state, String name, String value) {
				refreshFormats();
			}
		});
	}

	static String formatPattern(int key, String order) {
		// Null when the key was never registered.
		DateFormatEntry entry = formatCache.get(key);

		// Fallback for unknown keys is the primary short pattern whatever the order, e.g. an
		// unregistered key gives ddMmYyPattern even when the order would select the alternate.
		String pattern = ddMmYyPattern;
		if (null != entry) {
			pattern = entry.getPattern(order);
		}

		return pattern;

	}

	static Vector<String> formatAll(Date date, String order) {
		// Rebuilds first so the results use the current separator; this also replaces the
		// separator-based entries on each call.
		refreshFormats();

		Vector<String> formats = new Vector<String>();
		// One string per registered entry, in map iteration order; entries whose patterns give the
		// same text produce duplicate strings.
		for (DateFormatEntry entry : formatCache.values()) {
			formats.add(formatWith(date, entry, order));
		}

		return formats;

	}

	private static String formatWith(Date date,
			DateFormatEntry entry, String order) {
		String pattern = entry.getPattern(order);
		// A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
		// is shared; a malformed pattern makes the constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * Returns the key of the first entry, in iteration order, whose pattern for any of the three
	 * order strings equals the argument, or -1 if none does; a null argument throws
	 * NullPointerException.
	 */
	static int findFormatIndex(String pattern) {
		boolean patternFound = false;
		for (DateFormatEntry entry : formatCache.values()) {
			patternFound = pattern.equals(entry.getPattern(encodedLiterals[7]));
			if (patternFound || pattern.equals(entry.getPattern(encodedLiterals[8]))
                    || pattern.equals(entry.getPattern(encodedLiterals[9]))) {
				return entry.getKey();
			}
		}
		return -1;
	}

	static String patternFor(String order) {
		// The static block always registers defaultKey and the map only ever gains entries, so
		// this lookup never returns null.
		return formatCache.get(defaultKey).getPattern(order);
	}

	/**
	 * Formats the date with the configured date format pattern
	 * 
	 * @param date
	 *            the date we wish to format
	 * @return the date formatted according to the configured pattern
	 */
	public static String formatWithUserPattern(Date date) {
		// The configured setting is used verbatim as the pattern, so the format order setting
		// plays no part here.
		String pattern = Settings.dateFormat().stringValue();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * Short date uses the day-month-year entry, picked by the order from the format mode setting.
	 */
	public static String formatShortDate(Date date) {
		String dateOrder = Settings.formatMode().stringValue();
		SimpleDateFormat sdf = new SimpleDateFormat(formatPattern(ddMmYyKey,
				dateOrder));
		return sdf.format(date);
	}

	/**
	 * Uses the day-month entry, whose patterns hold only fragments 4 and 3 and no year fragment.
	 */
	public static String formatLongDate(Date date) {
		String dateOrder = Settings.formatMode().stringValue();
		SimpleDateFormat sdf = new SimpleDateFormat(formatPattern(
				ddMmKey, dateOrder));
		return sdf.format(date);
	}

	/**
	 * In case we want to just get a simple date format
	 * 
	 * @return an instance of SimpleDateFormat for display
	 */
	public static SimpleDateFormat currentDateFormat() {
		// Returns a new instance on each call with the same pattern formatShortDate uses.
		String dateOrder = Settings.formatMode().stringValue();

		return new SimpleDateFormat(formatPattern(ddMmYyKey, dateOrder));
	}

	public static String formatNow(Date date) {
		// Formats the date passed in, not the current time.
		return currentDateFormat().format(date);
	}

	/**
	 * Determine the date order according to the date order setting
	 * 
	 * @param dateFormatPattern
	 *            the date order setting value
	 * 
	 * @return the date order indicator
	 */
	public static DateOrder dateOrderFor(String dateFormatPattern) {
		DateOrder dateOrder;
		// Only exact matches with order strings 8 and 9 give DMY or MDY; any other string falls
		// through to YMD, and a null argument throws NullPointerException.
		if (dateFormatPattern.equals(encodedLiterals[8]))
		{
			dateOrder = DateOrder.DMY;
		} else if (dateFormatPattern.equals(encodedLiterals[9])) {
			dateOrder = DateOrder.MDY;
		} else {
			// anything else is treated as year, month, day
			dateOrder = DateOrder.YMD;
		}
		return dateOrder;
	}

	/**
	 * 
	 * @param source
	 *            the enciphered string
	 * @return an array of enciphered characters such that DateFormats.decodeChars() will
	 *         decrypt and return the proper string to us
	 */
	private static char[] xorChars(String source) {
        // toCharArray gives a new array, so decodeChars can overwrite it without touching the
        // source string. Only a one-character array is changed, by XOR with 9; any other length
        // passes through unchanged.
        char[] chars = source.toCharArray();
        // Combined with decodeChars, a single character c ends as c XOR 9 XOR 78, which is c XOR
        // 71.
        if(chars.length == 1) chars[0] ^= 9;
		return chars;
	}

	private static String decodeChars(char[] chars) {
        int idx = 0;
        for(char c:chars) {
            char nc = c;
            // The key cycles through five values by position, e.g. position 7 gives 7 % 5 = 2 and
            // XOR with 74, position 4 gives the default branch and XOR with 9.
            int key = idx % 5;
            switch(key) {
                case 0: nc ^= 78; break;
                case 1: nc ^= 89; break;
                case 2: nc ^= 74; break;
                case 3: nc ^= 6; break;
                default:
                    nc ^= 9; break;
            }
            // Overwrites the passed array in place, so the caller's array holds the decoded text
            // afterwards.
            chars[idx] = nc;
            idx++;
        }
		// intern makes equal results share one String instance, though callers still compare with
		// equals.
		return new String(chars).intern();
	}

}
