package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * An open document of tracks.
 * <p>
 * The file is UTF-8 text. It may begin with property lines "#name=value" (weekStart: first day of
 * the week, 1 Sunday to 7 Saturday; user: the user name; dateFormat: a DateFormatType key;
 * dateOrder: MDY, DMY or YMD; dateSeparator; restricted: true or false). Then a header line of
 * tab-separated field ids, each optionally followed by ":" and the column title (field 0 is
 * required, field 9 may not be given). Then one track a line, its cells in header order: text with
 * backslash, tab and line breaks written as \\, \t, \n and \r; numbers; flags true or false; dates
 * yyyy-MM-dd or yyyy-MM-dd HH:mm; durations a number and m, h, d or w ("3d"); category and mode by
 * constant name; field 188 the id of the parent track. An empty cell is no value (no, 0 for numbers).
 */
public class TrackSource {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";

    private static String fontName;

    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private final List<Integer> fieldIds = new ArrayList<Integer>();
    private final Map<Integer, String> titles = new HashMap<Integer, String>();
    private final LinkedList<AnnotationTarget> tracks = new LinkedList<AnnotationTarget>();
    private final Map<Integer, AnnotationTarget> tracksById = new HashMap<Integer, AnnotationTarget>();
    /**
     * Used until a weekStart property overrides it: the default locale's first day of the week.
     */
    private int weekStart = Calendar.getInstance().getFirstDayOfWeek();
    private int dateFormat = DateFormatType.DD_MM_YY.getValue();
    private DateOrder dateOrder = DateOrder.DMY;

    private TrackSource() {
    }

    /**
     * Reads a document; a missing, unreadable or malformed file throws an IOException whose message
     * names the fault.
     */
    public static TrackSource load(File file) throws IOException {
        TrackSource source = new TrackSource();
        int lineNumber = 0;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                lineNumber++;
                // Property lines return from readHeader without adding field ids, so every line
                // goes to readHeader until the field-id line. A blank line there fails as an empty
                // field id.
                if (source.fieldIds.isEmpty()) {
                    source.readHeader(line);
                } else if (line.length() > 0) {
                    source.readTrack(line);
                }
            }
            if (source.fieldIds.isEmpty()) {
                throw new IllegalArgumentException("no header line");
            }
            // Parents are linked only after all lines are read, so a child line may come before
            // its parent's line.
            for (AnnotationTarget track : source.tracks) {
                Integer parent = (Integer) track.getValue(188);
                if (parent != null) {
                    if (!source.tracksById.containsKey(parent)) {
                        throw new IllegalArgumentException("track " + track.getId() + ": no parent " + parent);
                    }
                    source.tracksById.get(parent).addChild(track);
                }
            }
            // The checks below concern no single line, so their messages name only the file.
            lineNumber = 0;
            for (AnnotationTarget track : source.tracks) {
                Integer parent = (Integer) track.getValue(188);
                for (int depth = 0; parent != null; depth++) {
                    // A chain longer than the number of tracks must repeat a track. This also
                    // stops the walk from looping forever.
                    if (depth > source.tracks.size()) {
                        throw new IllegalArgumentException("track " + track.getId() + " is its own ancestor");
                    }
                    // Cannot be null, because the loop above has already checked every parent.
                    parent = (Integer) source.tracksById.get(parent).getValue(188);
                }
            }
        } catch (IllegalArgumentException | ParseException e) {
            throw new IOException(file + (lineNumber > 0 ? ":" + lineNumber : "") + ": " + e.getMessage(), e);
        }
        // Runs only after a successful load, so a failed load leaves the earlier titles in place.
        for (int id = 0; id < 220; id++) {
            FieldRegistry.setTitle(id, source.titles.get(id));
        }
        return source;
    }

    private void readHeader(String line) {
        if (line.startsWith("#")) {
            int equals = line.indexOf('=');
            if (equals < 0) {
                throw new IllegalArgumentException("property without '='");
            }
            String name = line.substring(1, equals);
            String value = line.substring(equals + 1);
            if (name.equals("weekStart")) {
                weekStart = Integer.parseInt(value);
            } else if (name.equals("dateFormat")) {
                dateFormat = Integer.parseInt(value);
            } else if (name.equals("dateOrder")) {
                dateOrder = DateOrder.valueOf(value);
            }
            // Every property, known or not, is kept in read order so that save writes it back.
            properties.put(name, value);
            return;
        }
        for (String cell : line.split("\t")) {
            int colon = cell.indexOf(':');
            Integer id = Integer.valueOf(colon < 0 ? cell : cell.substring(0, colon));
            // Rejects ids outside the registry, the computed child list (9) and repeated ids.
            if (id < 0 || id >= 220 || id == 9 || fieldIds.contains(id)) {
                throw new IllegalArgumentException("field id not allowed: " + id);
            }
            fieldIds.add(id);
            if (colon >= 0) {
                titles.put(id, cell.substring(colon + 1));
            }
        }
        if (!fieldIds.contains(0)) {
            throw new IllegalArgumentException("no field 0 (id) in the header");
        }
    }

    private void readTrack(String line) throws ParseException {
        // The -1 keeps trailing empty cells, so the count check sees them. Fewer cells than fields
        // is allowed.
        String[] cells = line.split("\t", -1);
        if (cells.length > fieldIds.size()) {
            throw new IllegalArgumentException("more cells than the header has fields");
        }
        AnnotationTarget track = new AnnotationTarget(this);
        // Empty non-text cells keep these defaults: 0 for numbers, false for flags, NONE for mode,
        // and null for dates, durations, category and parent.
        for (int id = 0; id < 220; id++) {
            ColumnType type = FieldRegistry.get(id).getType();
            if (type == ColumnType.INTEGER) {
                track.setValue(id, 0);
            } else if (type == ColumnType.FLAG) {
                track.setValue(id, Boolean.FALSE);
            } else if (type == ColumnType.MODE) {
                track.setValue(id, Mode.NONE);
            }
        }
        // missing trailing cells are empty cells
        for (int i = 0; i < fieldIds.size(); i++) {
            String cell = i < cells.length ? cells[i] : "";
            // Text fields are always set, so an empty text cell becomes "" rather than null.
            if (cell.length() > 0 || FieldRegistry.get(fieldIds.get(i)).getType() == ColumnType.TEXT) {
                track.setValue(fieldIds.get(i), readValue(fieldIds.get(i), unescape(cell)));
            }
        }
        // A track with an empty id cell has id 0, so two such tracks clash here.
        if (tracksById.put(track.getId(), track) != null) {
            throw new IllegalArgumentException("second track with id " + track.getId());
        }
        tracks.add(track);
    }

    private Object readValue(int id, String text) throws ParseException {
        switch (FieldRegistry.get(id).getType()) {
            case INTEGER:
            case PARENT:
                return Integer.valueOf(text);
            case FLAG:
                if (!text.equals("true") && !text.equals("false")) {
                    throw new IllegalArgumentException("not true or false: " + text);
                }
                return Boolean.valueOf(text);
            case DATE:
                // "yyyy-MM-dd" is 10 characters, and longer text is read with the time.
                // Non-lenient parsing rejects values like month 13.
                SimpleDateFormat format = new SimpleDateFormat(text.length() > DATE.length() ? DATE_TIME : DATE);
                format.setLenient(false);
                return format.parse(text);
            case DURATION:
                return Duration.parse(text, this);
            case CATEGORY:
                return Category.valueOf(text);
            case MODE:
                return Mode.valueOf(text);
            default:
                return text;
        }
    }

    /** Writes the document to the file, in the form load reads. */
    public void save(String path) throws SaveException {
        try (Writer out = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8)) {
            // Properties come first, as load needs them before the field-id line.
            for (Map.Entry<String, String> property : properties.entrySet()) {
                out.write("#" + property.getKey() + "=" + property.getValue() + "\n");
            }
            for (int i = 0; i < fieldIds.size(); i++) {
                Integer id = fieldIds.get(i);
                out.write((i > 0 ? "\t" : "") + id + (titles.containsKey(id) ? ":" + titles.get(id) : ""));
            }
            out.write("\n");
            for (AnnotationTarget track : tracks) {
                for (int i = 0; i < fieldIds.size(); i++) {
                    out.write((i > 0 ? "\t" : "") + writeValue(track.getValue(fieldIds.get(i))));
                }
                out.write("\n");
            }
        } catch (IOException e) {
            throw new SaveException(path + ": " + e.getMessage(), e);
        }
    }

    private static String writeValue(Object value) {
        // NONE is written empty because an empty mode cell reads back as NONE.
        if (value == null || value == Mode.NONE) {
            return "";
        } else if (value instanceof Date) {
            // Dates are always written with the time. Load picks the pattern by length, so
            // "yyyy-MM-dd 00:00" reads back the same.
            return new SimpleDateFormat(DATE_TIME).format((Date) value);
        }
        // The backslash is escaped first, so the backslashes added for tab and line breaks are not
        // doubled.
        return value.toString().replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A lone backslash at the end is kept as it is. An unknown escape such as "\x" gives
            // the character that follows it.
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            result.append(c);
        }
        return result.toString();
    }

    /** Returns the tracks in file order (a new list each call). */
    public LinkedList<AnnotationTarget> getTracks() {
        return new LinkedList<AnnotationTarget>(tracks);
    }

    /** Returns the track of the given id, or null. */
    public AnnotationTarget findTrack(int id) {
        return tracksById.get(id);
    }

    /** Returns the selection string of filter criteria ("" for none), which matches reads. */
    public String serialize(LinkedList<DateFilter> items) {
        return items == null ? "" : DateFilter.encode(items);
    }

    /** Returns whether the selection or search text filters anything (the empty text does not). */
    public boolean supportsFilter(String key) {
        return key.length() > 0;
    }

    /**
     * Returns whether the track passes a selection string made by serialize, or, for other text,
     * whether one of its text fields holds the text (case ignored).
     */
    public boolean matches(AnnotationTarget track, String key) {
        if (key.startsWith("=")) {
            // decode throws IllegalArgumentException for a key that starts with "=" but was not
            // made by serialize.
            for (DateFilter filter : DateFilter.decode(key)) {
                if (!filter.passes(track)) {
                    return false;
                }
            }
            return true;
        }
        // Only String values are searched. Dates, numbers and flags never match search text.
        for (int id = 0; id < 220; id++) {
            Object value = track.getValue(id);
            if (value instanceof String && ((String) value).toLowerCase().contains(key.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Returns the document's filters: one for each flag field it holds, passing tracks with the flag set. */
    public LinkedList<Filter> getFilters() {
        LinkedList<Filter> filters = new LinkedList<Filter>();
        for (Integer id : fieldIds) {
            if (FieldRegistry.get(id).getType() == ColumnType.FLAG) {
                LinkedList<DateFilter> criteria = new LinkedList<DateFilter>();
                criteria.add(new DateFilter(id, FilterMode.EQUALS, Boolean.TRUE, null, true));
                // The name is the column title, or the id when there is none. DateFilter.parse
                // takes the first filter of a name.
                filters.add(new Filter(titles.containsKey(id) ? titles.get(id) : String.valueOf(id), criteria));
            }
        }
        return filters;
    }

    /** Returns the names in the tracks' resource fields (6), sorted. */
    public Set<String> getResourceNames() {
        Set<String> names = new TreeSet<String>();
        for (AnnotationTarget track : tracks) {
            String resources = (String) track.getValue(6);
            if (resources != null) {
                // Blank items are skipped and names are trimmed, so "Ann, ,Bob" gives Ann and Bob.
                for (String name : resources.split(",")) {
                    if (name.trim().length() > 0) {
                        names.add(name.trim());
                    }
                }
            }
        }
        return names;
    }

    /** Returns the first day of the week (a Calendar day). */
    public int getWeekStart() {
        return weekStart;
    }

    /**
     * Returns the ids of the fields the document does not hold; the child list (9) is held when
     * parents (188) are, the annotation icons (190) always.
     */
    public ArrayList<Integer> getExcludedIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int id = 0; id < 220; id++) {
            // The child list counts as held when parents are, and the annotation icons always
            // count as held.
            if (!fieldIds.contains(id) && id != 190 && !(id == 9 && fieldIds.contains(188))) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Returns whether the document is marked restricted, which turns filtering off. */
    public boolean isFlagged() {
        // A missing property reads as false.
        return Boolean.parseBoolean(properties.get("restricted"));
    }

    public String getUserName() {
        return properties.containsKey("user") ? properties.get("user") : "";
    }

    /** Returns the document's date format, order and separator. */
    public DateFormatType getDateFormat() {
        String separator = properties.containsKey("dateSeparator") ? properties.get("dateSeparator") : "/";
        // A new object on every call, carrying the document's key, order and separator ("/" by
        // default).
        return new DateFormatType(dateFormat, dateOrder, separator);
    }

    /** Sets the name of the font the views draw the documents with. */
    public static void setFontName(String name) {
        fontName = name;
    }
}
