package com.brabeza;

/**
 * Describes the fields of a track, ids 0 to 219.
 * <p>
 * Fields with a meaning of their own: 0 id (integer), 1 title, 2 start (date), 3 finish (date),
 * 4 duration, 5 percent complete (integer), 6 resource names (text, comma separated), 8 outline level
 * (integer), 9 child tracks (computed from 188, never written), 10 notes, 12 actual duration,
 * 13 remaining duration, 14 deadline (date), 15 status date (date), 25 category, 180 mode,
 * 185 link, 186 link address, 187 link sub-address, 188 parent track id, 190 annotation icons
 * (not stored). Flags (yes/no): 7, 11, 60, 61, 74 to 96, 139, 189, 191. Every other field is text.
 */
public final class FieldRegistry {

    /** What a click on a cell of the field does. */
    public enum Kind { NONE, TRACK, SEQUENCE, DATE, LINK }

    /**
     * Shared by every document. The titles in it are those of the last successful load.
     */
    private static final FieldRegistry[] fields = new FieldRegistry[220];

    static {
        for (int id = 0; id < fields.length; id++) {
            ColumnType type = ColumnType.TEXT;
            // The checks run in order, so an id takes the first type that applies. Flags 74 to 96
            // are 23 ids.
            if (id == 0 || id == 5 || id == 8) {
                type = ColumnType.INTEGER;
            } else if (id == 2 || id == 3 || id == 14 || id == 15) {
                type = ColumnType.DATE;
            } else if (id == 4 || id == 12 || id == 13) {
                type = ColumnType.DURATION;
            } else if (id == 7 || id == 11 || id == 60 || id == 61 || (id >= 74 && id <= 96)
                    || id == 139 || id == 189 || id == 191) {
                type = ColumnType.FLAG;
            } else if (id == 9) {
                type = ColumnType.CHILDREN;
            } else if (id == 25) {
                type = ColumnType.CATEGORY;
            } else if (id == 180) {
                type = ColumnType.MODE;
            } else if (id == 188) {
                type = ColumnType.PARENT;
            }
            Kind kind = Kind.NONE;
            // Fields 9 and 188 are checked first so that they open tracks. The DATE kind then
            // follows from the DATE type (2, 3, 14, 15).
            if (id == 9 || id == 188) {
                kind = Kind.TRACK;
            } else if (id == 6) {
                kind = Kind.SEQUENCE;
            } else if (type == ColumnType.DATE) {
                kind = Kind.DATE;
            } else if (id >= 185 && id <= 187) {
                kind = Kind.LINK;
            }
            fields[id] = new FieldRegistry(id, type, kind);
        }
    }

    private final int id;
    private final ColumnType type;
    private final Kind kind;
    private String title;

    private FieldRegistry(int id, ColumnType type, Kind kind) {
        this.id = id;
        this.type = type;
        this.kind = kind;
        this.title = String.valueOf(id);
    }

    /** Returns the field of the given id. */
    public static FieldRegistry get(int id) {
        return fields[id];
    }

    public ColumnType getType() {
        return type;
    }

    public Kind getKind() {
        return kind;
    }

    /** Returns the title the last loaded document gave the field, or its id. */
    public String getTitle() {
        return title;
    }

    /** Sets the title of the field; null goes back to its id. */
    static void setTitle(int id, String title) {
        // Load calls this for every id, so titles that the new document omits go back to the id.
        fields[id].title = title != null ? title : String.valueOf(id);
    }
}
