/*
 * Serves named configuration values from a properties file kept in a per-user data folder, and
 * fills in built-in defaults for any key the file lacks. A caller uses getValue, which hands off
 * to lookupValue. lookupValue rejects names outside a fixed set and loads the file once on first
 * use. It then stores a default for any missing key and returns the property. The file path is
 * built by getStoragePath from system properties, getDataDirectory and a fixed suffix. All names,
 * keys and defaults come from the static table encodedStrings, so that table must be built before
 * any other static field reads it.
 */
package com.brabeza.results;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore {

	// encoded string table, built before the fields that read from it
	private static final String[] encodedStrings = new String[]{
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")), decode(decode("")),
	decode(decode("")), decode(decode(""))
	};

	/**
	 * Shared, lazily created store. It stays null until the first accepted lookup, and stays
	 * non-null afterwards even if loading failed.
	 */
	private static Properties props = null;

	private static boolean loaded = false;

	private static String altFileName = decode(decode(""));
	private static String fileSuffix = decode(decode(""));
	public static final String fileSeparator = System.getProperties().getProperty(decode(decode("")), "");

	/**
	 * Each of these four entries is also accepted by isKnownKey, so every name in this array
	 * passes the key check.
	 */
	public static final String[] knownKeys = new String[]{ ConfigStore.encodedStrings[78], ConfigStore.encodedStrings[70], ConfigStore.encodedStrings[69], ConfigStore.encodedStrings[77]};

	// default values
	public static final String defaultValue1 = StringDecoder.getString(decode(decode("")));
	public static final String defaultValue2 = StringDecoder.getString(decode(decode("")));
	public static final String defaultValue3 = StringDecoder.getString(decode(decode("")));
	public static final String zeroValue = java.lang.Integer.toString(0); // "0"

	private static final Vector<ConfigEntry> pendingEntries = new Vector<ConfigEntry>();
	private static final Map<String, Vector<ConfigEntry>> entriesByKey = new HashMap<String, Vector<ConfigEntry>>();

	public static boolean enabled;

	// retrieve property for the symbolic name (and report an error otherwise)
	public static String getValue(String nameKey) {

		// Stays empty when the lookup fails, so callers get "" for unknown names instead of an
		// exception.
		String value = "";

		// obtain value from the properties handler
		try {
			value = lookupValue(nameKey);
		}
		catch (Exception ex) {
			// The report joins a message from StringDecoder, a separator entry and the requested
			// name. A null name also ends up here, because isKnownKey throws NullPointerException
			// on it, and it appears as "null".
			StringBuffer tokenized = new StringBuffer();
			tokenized.append(StringDecoder.getString(ConfigStore.encodedStrings[1]));
			tokenized.append(ConfigStore.encodedStrings[0]);
			tokenized.append(nameKey);
			String tokenizedMessage = tokenized.toString();

			ErrorReporter.report(tokenizedMessage);
		}

		return value;
	}

	// retrieve parameter from the properties store that contains it
	// (NOTE: the properties store is loaded on first access; missing parameters get their default value)
	// (NOTE: will throw an exception if unknown symbolic name is requested)
	private static String lookupValue(String symbolicName) throws Exception
	{
		// The key check runs before any loading, so an unknown name never triggers file access or
		// adds an entry to props.
		if (!isKnownKey(symbolicName)) {
			StringBuffer err = new StringBuffer(StringDecoder.getString(ConfigStore.encodedStrings[63]));
			err.append(symbolicName);
			throw(new Exception(err.toString()));
		}

		// props is assigned before loading. If loadFile throws, the empty store is kept, and later
		// calls use defaults without trying the file again.
		if (ConfigStore.props == null) {
			ConfigStore.props = new Properties();
			try {
				// attempt to load setup file
				loadFile();
			}
			catch (IOException ioex) {
				// without a setup file the defaults are used
			}
		}

		// A default is written into props, not just returned, so the next lookup of the same key
		// finds it already present.
		if (!ConfigStore.props.containsKey(symbolicName)) {
			putDefault(symbolicName);
		}

		return ConfigStore.props.getProperty(symbolicName);
	}

	/** Check whether the key is one of the known property names. */
	private static boolean isKnownKey(String key) {
		// A plain chain of equals calls against table entries, checked in order. Adding a key
		// means adding it here and, if it needs a non-empty default, to getDefaultValue as well.
		return key.equals(encodedStrings[71]) ||
			key.equals(encodedStrings[68]) ||
			key.equals(encodedStrings[74]) ||
			key.equals(encodedStrings[4]) ||
			key.equals(encodedStrings[59]) ||
			key.equals(encodedStrings[30]) ||
			key.equals(encodedStrings[58]) ||
			key.equals(encodedStrings[75]) ||
			key.equals(encodedStrings[72]) ||
			key.equals(encodedStrings[81]) ||
			key.equals(encodedStrings[73]) ||
			key.equals(encodedStrings[79]) ||
			key.equals(encodedStrings[56]) ||
			key.equals(encodedStrings[9]) ||
			key.equals(encodedStrings[57]) ||
			key.equals(encodedStrings[42]) ||
			key.equals(encodedStrings[48]) ||
			key.equals(encodedStrings[12]) ||
			key.equals(encodedStrings[21]) ||
			key.equals(encodedStrings[55]) ||
			key.equals(encodedStrings[19]) ||
			key.equals(encodedStrings[25]) ||
			key.equals(encodedStrings[78]) ||
			key.equals(encodedStrings[70]) ||
			key.equals(encodedStrings[69]) ||
			key.equals(encodedStrings[77]) ||
			key.equals(encodedStrings[32]) ||
			key.equals(encodedStrings[52]) ||
			key.equals(encodedStrings[3]) ||
			key.equals(encodedStrings[33]) ||
			key.equals(encodedStrings[50]) ||
			key.equals(encodedStrings[36]) ||
			key.equals(encodedStrings[34]) ||
			key.equals(encodedStrings[43]) ||
			key.equals(encodedStrings[39]) ||
			key.equals(encodedStrings[28]) ||
			key.equals(encodedStrings[27]) ||
			key.equals(encodedStrings[54]) ||
			key.equals(encodedStrings[44]) ||
			key.equals(encodedStrings[13]) ||
			key.equals(encodedStrings[51]) ||
			key.equals(encodedStrings[53]) ||
			key.equals(encodedStrings[18]) ||
			key.equals(encodedStrings[2]) ||
			key.equals(encodedStrings[7]) ||
			key.equals(encodedStrings[40]) ||
			key.equals(encodedStrings[46]) ||
			key.equals(encodedStrings[80]) ||
			key.equals(encodedStrings[37]) ||
			key.equals(encodedStrings[67]) ||
			key.equals(encodedStrings[76]) ||
			key.equals(encodedStrings[22]) ||
			key.equals(encodedStrings[5]) ||
			key.equals(encodedStrings[23]) ||
			key.equals(encodedStrings[35]);
	}

	/** Method provides default values for all known keys. */
	public static String getDefaultValue(String key) {
		// Stays empty for any key matched by no branch below, including keys that isKnownKey
		// accepts but that are given no branch here.
		String value = "";

		// The first matching branch wins. Several keys share one table entry as their default, for
		// example entries 43, 28 and 54 all map to entry 24.
		if (key.equals(encodedStrings[59]) || key.equals(encodedStrings[56])) {
			value = "";
		}
 		else if (key.equals(encodedStrings[46])) {
			value = encodedStrings[41];
		}
		else if (key.equals(encodedStrings[22])) {
			value = "";
		}
		else if (key.equals(encodedStrings[4])) {
			value = zeroValue;
		}
		else if (key.equals(encodedStrings[58])) {
			value = encodedStrings[31];
		}
		else if (key.equals(encodedStrings[30])) {
			// Uses the same table entry as key 58 just above, but passed through
			// ValueFormatter.format, so the two defaults can differ.
			value = ValueFormatter.format(encodedStrings[31]);
		}
		else if (key.equals(encodedStrings[9]) || key.equals(encodedStrings[21]) || key.equals(encodedStrings[5]) || key.equals(encodedStrings[23])) {
			value = "";
		}
		else if (key.equals(encodedStrings[57])) {
			value = encodedStrings[8];
		}
		else if (key.equals(encodedStrings[12])) {
			value = defaultValue2;
		}
		else if (key.equals(encodedStrings[19])) {
			value = defaultValue3;
		}
		else if (key.equals(encodedStrings[42]) || key.equals(encodedStrings[48])) {
			value = "";
		}
		else if (key.equals(encodedStrings[25])) {
			value = defaultValue1;
		}
		else if (key.equals(encodedStrings[43])) {
			value = encodedStrings[24];
		}
		else if (key.equals(encodedStrings[39])) {
			value = encodedStrings[14];
		}
		else if (key.equals(encodedStrings[28])) {
			value = encodedStrings[24];
		}
		else if (key.equals(encodedStrings[27])) {
			value = encodedStrings[14];
		}
		else if (key.equals(encodedStrings[54])) {
			value = encodedStrings[24];
		}
		else if (key.equals(encodedStrings[44])) {
			value = encodedStrings[14];
		}
		else if (key.equals(encodedStrings[32])) {
			value = encodedStrings[29];
		}
		else if (key.equals(encodedStrings[52])) {
			value = encodedStrings[20];
		}
		else if (key.equals(encodedStrings[3])) {
			value = encodedStrings[49];
		}
		else if (key.equals(encodedStrings[33])) {
			value = encodedStrings[49];
		}
		else if (key.equals(encodedStrings[50])) {
			value = encodedStrings[6];
		}
		else if (key.equals(encodedStrings[36])) {
			value = encodedStrings[45];
		}
		else if (key.equals(encodedStrings[34])) {
			value = "";
		}
		else if (key.equals(encodedStrings[13])) {
			value = encodedStrings[47];
		}
		else if (key.equals(encodedStrings[51])) {
			value = encodedStrings[11];
		}
		else if (key.equals(encodedStrings[53])) {
			value = encodedStrings[16];
		}
		else if (key.equals(encodedStrings[18])) {
			value = encodedStrings[10];
		}
		else if (key.equals(encodedStrings[2])) {
			value = encodedStrings[26];
		}
		else if (key.equals(encodedStrings[7])) {
			value = encodedStrings[17];
		}
		else if (key.equals(encodedStrings[55])) {
			value = "";
		}
		else if (key.equals(encodedStrings[40])) {
			value = "";
		}
		else if (key.equals(encodedStrings[37])) {
			value = encodedStrings[15];
		}
		else if (key.equals(encodedStrings[35])) {
			value = encodedStrings[38];
		}

		return value;
	}

	/**
	 * Requires props to be non-null. Only lookupValue calls it, and only after the store has been
	 * created, so a call from elsewhere before the first lookup would throw NullPointerException.
	 */
	static void putDefault(String symbolicName)
	{
		props.setProperty(symbolicName, getDefaultValue(symbolicName));
	}

	private static void loadFile() throws IOException
	{
		// get data file name
		String filename = getStoragePath(true);

		// move a legacy data file to the current location
		File full = new File(filename);
		// When the current file is missing, a file at the fixed path in entry 66 is moved to the
		// current location, if it exists. The boolean result of renameTo is ignored, so a failed
		// move just leads to the open below failing.
		if (!full.exists()) {
			full = new File(encodedStrings[66]);
			if (full.exists()) {
				full.renameTo(new File(filename));
			}
		}

		// If the file still does not exist, this throws FileNotFoundException, an IOException,
		// which lookupValue catches so that defaults are used.
		FileInputStream in = new FileInputStream(filename);
		props.load(in);
		in.close();
	}

	/** Remove spaces from specified string. */
	private static String stripSpaces(String value) {
		// Only the plain space character is removed. Tabs and other whitespace are kept, so "a
		// b\tc" becomes "ab\tc".
		StringBuffer buf = new StringBuffer();
		int length = value.length();
		for(int i = 0; i < length; i++)	{
			char c = value.charAt(i);
			if (c != ' ') {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	public static String getStoragePath(boolean checkExistence) {
		// Entry 60 is kept only when reading the system property throws. If the property is simply
		// absent, token becomes "" instead.
		String token = encodedStrings[60];
		try {
			token = System.getProperties().getProperty(encodedStrings[62], "");
		}
		catch (Exception acex) {
			// no permission to get system properties
		}
		String dataDir = getDataDirectory();
		String altDir = encodedStrings[61] + fileSeparator;
		// Spaces are stripped from the token before the suffix is added. For example, a token "x
		// y" with suffix ".s" gives the file name "xy.s".
		String fileName = stripSpaces(token) + fileSuffix;

		// if data directory is not available then use the alternative directory
		if (dataDir.equals("")) {
			// getDataDirectory returns "" when the folder cannot be created, and the fixed
			// alternative directory is used in that case.
			dataDir = altDir;
		}
		String fileNamePath = dataDir + fileName;
		
		// when asked to check, neither the data file nor the alternative file exists
		if ((checkExistence) && (!(new File(fileNamePath)).exists()) && (!(new File(altDir + altFileName + fileSuffix)).exists())) {
			// The empty path is returned only when both files are absent. If just the alternative
			// file exists, the computed data-folder path is still returned, not the alternative
			// one.
			fileNamePath = "";
		}
		return fileNamePath;
	}

	/** Determine the data folder, creating it if missing. */
	public static String getDataDirectory() {
		// Built from a system property, the separator and entry 64, with a trailing separator so
		// that a file name can be appended directly.
		String dir = System.getProperties().getProperty(encodedStrings[65], "") + fileSeparator + encodedStrings[64] + fileSeparator;
		File file = new File(dir);
		if (!file.exists()) {
			// mkdir creates only the last path level. If the parent is missing or creation fails,
			// "" signals that no data folder is available.
			if (file.mkdir()) {
				return dir;
			}
			return "";
		}
		return dir;
	}

	/** Decode an array of characters into String. */
	private static String decode(char[] s) {
		char[] buf = s;
		// decode in buffer
		for (int bv = 0; bv < buf.length; bv++) {
			int linecode = 0;
			// The key cycles every five positions by index. For example, index 7 gives 7 % 5 = 2,
			// so that char is XORed with 51.
			switch (bv % 5) {
				case 0: linecode = 54; break;
				case 1: linecode = 3; break;
				case 2: linecode = 51; break;
				case 3: linecode = 80; break;
				case 4: linecode = 14; break;
			}
			// Changes the passed array in place. The result is interned, so equal results share
			// one String instance.
			buf[bv] ^= linecode;
		} // end for
		// return decoded string
		return (new String(buf).intern());
	}

	/** Convert a string into characters for decoding. */
	private static char[] decode(String t) {
		// This overload runs first in every decode(decode(...)) call and feeds its array to the
		// char[] overload.
		char[] buf = t.toCharArray();
		// a single character gets an extra key
		if (buf.length == 1) {
			// A one-char input gets XOR 14 here and then XOR 54 at index 0 in the other overload,
			// 56 in total.
			buf[0] ^= 14;
		}
		return buf;
	}

}
