/*
 * Builds a Swing toolbar of five filter combos (status, type, date, level, resource) and keeps one
 * serialized selection string per column, which together form the current ResultRecord. The combos
 * get listener objects in init, and the package-level static helpers near the end give other
 * classes in the package access to this toolbar's private state. Every column change goes through
 * updateSelection, which serializes a DateFilter list through the track source and rebuilds
 * currentFilter. It skips that rebuild while setFilter is pushing a record into the combos.
 * selectDateRange turns a date entry into day, week, month, quarter or year bounds and hands the
 * matching DateFilter list on. The level and resource combos are refilled from the track source
 * and from a TrackTableModel when filter or resource events arrive. init must run before any other
 * member is used, because it creates the combos and the selections list.
 */
package com.brabeza.results;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.DateFilter;
import com.brabeza.Filter;
import com.brabeza.FilterMode;
import com.brabeza.Task;
import com.brabeza.TrackSource;

public class FilterToolBar extends JToolBar implements ToolBarActions, FilterEventSink {
    /**
     * Holds one entry per FilterColumn, read and written by ordinal. resetSelectionsList lays out
     * the entries as status, type, date, level, resource, and the ordinal reads in setFilter rely
     * on that order. getSelections returns this same list object.
     */
    private ArrayList<String> selections = null;

    private JComboBox statusCombo;
    private JComboBox typeCombo;
    private JComboBox dateCombo;
    private JComboBox levelCombo;
    private JComboBox resourceCombo;
    private FilterListener listener = null;
    SavedFilter savedFilter = null;
    /**
     * Index of the date entry applied last. When a date dialog is cancelled, the combo is set back
     * to this index so it keeps showing the range still in force.
     */
    private int lastDateIndex = 0;
    /**
     * When false, init appends ten extra date entries. isVisible returns this flag instead of the
     * component's shown state.
     */
    private boolean visibleOnly = false;

    ComboRenderer comboRenderer;

    /**
     * Holds a single IS_ANY_VALUE DateFilter built in init. updateSelection serializes it when a
     * column gets a null list, and clearSelections writes it into every column.
     */
    LinkedList<DateFilter> filterItems = null;
    /**
     * Starts with an empty key in init. updateSelection rebuilds it with the same key, and
     * setFilter replaces it outright.
     */
    ResultRecord currentFilter = null;
    /**
     * True only inside setFilter. While it is set, updateSelection still writes the column string
     * but does not rebuild currentFilter or run the license branch.
     */
    private boolean updating = false;
    /**
     * Holds the listener currently attached to levelCombo, so bindLevelAction can detach it before
     * attaching a new one.
     */
    private Action levelAction = null;
    /**
     * Holds the listener currently attached to resourceCombo, so bindResourceAction can detach it
     * before attaching a new one.
     */
    private Action resourceAction = null;

    /**
     * Supplies the highest level when onFilterChanged arrives. Only the second constructor sets
     * it, so with the first constructor that event does not refill the level combo.
     */
    private TrackTableModel refreshSource = null;
    /**
     * True while onFilterChanged or onResourcesChanged refills a combo. Other classes read it
     * through isRefreshing.
     */
    private boolean refreshing = false;


    /**
     * These strings are both the combo entries and the keys that selectDateRange compares against
     * with equals, so a combo entry and its constant must stay the same string.
     */
    public static final String ANY_STATUS;
    public static final String ANY_TYPE;
    public static final String ANY_DATE;
    public static final String ANY_LEVEL;
    public static final String ANY_RESOURCE;
    public static final String THIS_WEEK;
    public static final String PREVIOUS_WEEK;
    public static final String THIS_MONTH;
    public static final String PREVIOUS_MONTH;
    public static final String THIS_DAY;
    public static final String PREVIOUS_DAY;
    public static final String THIS_QUARTER;
    public static final String PREVIOUS_QUARTER;
    public static final String THIS_YEAR;
    public static final String PREVIOUS_YEAR;
    public static final String ROLLING_DAY;
    public static final String ROLLING_WEEK;
    public static final String ROLLING_MONTH;
    public static final String ROLLING_QUARTER;
    public static final String ROLLING_YEAR;
    public static final String CUSTOM_RANGE;
    public static final String SPECIFIC_DATE;
    public static final String SPECIFIC_RANGE;
    public static final String TODAY_ONLY;
    public static final String OVERDUE;
    public static final String UPCOMING;
    public static final String LAST_7_DAYS;
    public static final String UNDATED;
    public static final String STATUS_ARCHIVED;
    public static final String STATUS_PENDING;
    public static final String STATUS_OPEN;
    public static final String UNKNOWN_DATE;
    public static final String STATUS_CLOSED;
    public static final String STATUS_CANCELLED;
    public static final String STATUS_HOLD;
    public static final String STATUS_DRAFT;
    public static final String TYPE_TRANSFER;
    public static final String TYPE_BUY;
    public static final String TYPE_SELL;
    public static final String STATUS_UNKNOWN;
    public static final String STATUS_ERROR;
    public static final String STATUS_OTHER;
    public static final String NO_LEVEL;

    public static boolean debugFlag;


    /**
     * How the entries are used, by index: index 2 is the toolbar caption, index 1 is the prefix
     * for resource names, index 0 is the reserved name that setFilter checks for, and indexes 3
     * and 4 go to the error reporter.
     */
    private static final String[] labels = {
        unmask(toMaskedChars("")),
        unmask(toMaskedChars("")),
        unmask(toMaskedChars("")),
        unmask(toMaskedChars("")),
        unmask(toMaskedChars(""))
    };


    static {

        // Each constant passes through toMaskedChars, then unmask, then StringDecoder.getString.
        // This block runs before any constructor, so init can fill the combos with the final
        // strings.
        ANY_STATUS = StringDecoder.getString(unmask(toMaskedChars("")));
        ANY_TYPE = StringDecoder.getString(unmask(toMaskedChars("")));
        ANY_DATE = StringDecoder.getString(unmask(toMaskedChars("")));
        ANY_LEVEL = StringDecoder.getString(unmask(toMaskedChars("")));
        ANY_RESOURCE = StringDecoder.getString(unmask(toMaskedChars("")));
        THIS_WEEK = StringDecoder.getString(unmask(toMaskedChars("")));
        PREVIOUS_WEEK = StringDecoder.getString(unmask(toMaskedChars("")));
        THIS_MONTH = StringDecoder.getString(unmask(toMaskedChars("")));
        PREVIOUS_MONTH = StringDecoder.getString(unmask(toMaskedChars("")));
        THIS_DAY = StringDecoder.getString(unmask(toMaskedChars("")));
        PREVIOUS_DAY = StringDecoder.getString(unmask(toMaskedChars("")));
        THIS_QUARTER = StringDecoder.getString(unmask(toMaskedChars("")));
        PREVIOUS_QUARTER = StringDecoder.getString(unmask(toMaskedChars("")));
        THIS_YEAR = StringDecoder.getString(unmask(toMaskedChars("")));
        PREVIOUS_YEAR = StringDecoder.getString(unmask(toMaskedChars("")));
        ROLLING_DAY = StringDecoder.getString(unmask(toMaskedChars("")));
        ROLLING_WEEK = StringDecoder.getString(unmask(toMaskedChars("")));
        ROLLING_MONTH = StringDecoder.getString(unmask(toMaskedChars("")));
        ROLLING_QUARTER = StringDecoder.getString(unmask(toMaskedChars("")));
        ROLLING_YEAR = StringDecoder.getString(unmask(toMaskedChars("")));
        CUSTOM_RANGE = StringDecoder.getString(unmask(toMaskedChars("")));
        SPECIFIC_DATE = StringDecoder.getString(unmask(toMaskedChars("")));
        SPECIFIC_RANGE = StringDecoder.getString(unmask(toMaskedChars("")));
        TODAY_ONLY = StringDecoder.getString(unmask(toMaskedChars("")));
        OVERDUE = StringDecoder.getString(unmask(toMaskedChars("")));
        UPCOMING = StringDecoder.getString(unmask(toMaskedChars("")));
        LAST_7_DAYS = StringDecoder.getString(unmask(toMaskedChars("")));
        UNDATED = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_ARCHIVED = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_PENDING = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_OPEN = StringDecoder.getString(unmask(toMaskedChars("")));
        UNKNOWN_DATE = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_CLOSED = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_CANCELLED = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_HOLD = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_DRAFT = StringDecoder.getString(unmask(toMaskedChars("")));
        TYPE_TRANSFER = StringDecoder.getString(unmask(toMaskedChars("")));
        TYPE_BUY = StringDecoder.getString(unmask(toMaskedChars("")));
        TYPE_SELL = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_UNKNOWN = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_ERROR = StringDecoder.getString(unmask(toMaskedChars("")));
        STATUS_OTHER = StringDecoder.getString(unmask(toMaskedChars("")));
        NO_LEVEL = StringDecoder.getString(unmask(toMaskedChars("")));

    }


    /**
     * The visibleFilters flag chooses between the short and the long date list. No refresh source
     * is set, so the level combo changes only through setLevelCount.
     */
    public FilterToolBar(String title, FilterListener listener, boolean visibleFilters) {
        super(title);
        this.visibleOnly = visibleFilters;
        init(listener);
    }

    /**
     * Always uses the short date list. The controller is what onFilterChanged later asks for the
     * maximum level.
     */
    public FilterToolBar(String title, FilterListener listener, TrackTableModel controller) {
        super(title);
        this.visibleOnly = true;
        this.refreshSource = controller;
        init(listener);
    }

    private void updateSelection(FilterColumn column, LinkedList<DateFilter> items) {
        // serializes the filters of the given column into its selection string
        if (null == items) {
            items = filterItems;
        }
        // The column ordinal indexes selections, which works because resetSelectionsList adds the
        // entries in FilterColumn order.
        int index = column.ordinal();
        String updateString = SPVFrame.getTrackSource().serialize(items);
        selections.set(index, updateString);
        // recreate current filter record for reference
        if (!updating) {
            // The rebuilt record keeps the previous key and is built from the current selections
            // list, so the record reflects the column just written.
            currentFilter = new ResultRecord(
                currentFilter.getKey(), selections
            );
            // When tracking is on and the license check fails, a ReportWindow opens with a record
            // of the same key and selections, and the listener is notified with false.
            if (SPVFrame.isTracking() && !LicenseCheck.isValid()) {
                ReportWindow feed = new ReportWindow(AppContext.get().config().root(),
                                                new ResultRecord(currentFilter.getKey(), selections)
                );
                SPVFrame.showWindow(feed);
                listener.notifyChanged(false, this);
            }
        }
    }

    public void init(FilterListener listener) {
        // Registers the toolbar first, then adds the caption, the combos and the separators in
        // display order. setEnabled later walks these children in the same order.
        ToolBarRegistry.get().register(this);
        this.listener = listener;
        setFloatable(false);
        add(new JLabel(StringDecoder.getString(labels[2])));
        addSeparator();
        comboRenderer = new ComboRenderer(this);
        // The number given here is only a capacity. resetSelectionsList must add the five entries,
        // because updateSelection uses set, which fails on indexes that don't exist.
        selections = new ArrayList<String>(FilterColumn.values().length);
        resetSelectionsList();
        currentFilter = new ResultRecord("", selections);
        Vector<String> statusVector = new Vector<String>();
        statusVector.addElement(ANY_STATUS);
        statusVector.addElement(STATUS_OPEN);
        statusVector.addElement(STATUS_CLOSED);
        statusVector.addElement(STATUS_PENDING);
        statusVector.addElement(STATUS_ARCHIVED);
        statusVector.addElement(STATUS_DRAFT);
        statusVector.addElement(STATUS_HOLD);
        statusVector.addElement(STATUS_CANCELLED);
        statusCombo = new JComboBox(statusVector);
        // Caps the width at the preferred size so the toolbar layout does not stretch the combo.
        statusCombo.setMaximumSize(statusCombo.getPreferredSize());
        add(statusCombo);
        addSeparator();
        Vector<String> typeVector = new Vector<String>();
        typeVector.addElement(ANY_TYPE);
        typeVector.addElement(TYPE_BUY);
        typeVector.addElement(TYPE_SELL);
        typeVector.addElement(TYPE_TRANSFER);
        typeCombo = new JComboBox(typeVector);
        typeCombo.setMaximumSize(typeCombo.getPreferredSize());
        add(typeCombo);
        addSeparator();
        Vector<String> dateVector = new Vector<String>();
        dateVector.addElement(ANY_DATE);
        dateVector.addElement(ROLLING_DAY);
        dateVector.addElement(CUSTOM_RANGE);
        dateVector.addElement(THIS_WEEK);
        dateVector.addElement(PREVIOUS_WEEK);
        dateVector.addElement(THIS_MONTH);
        dateVector.addElement(PREVIOUS_MONTH);
        dateVector.addElement(SPECIFIC_DATE);
        dateVector.addElement(TODAY_ONLY);
        dateVector.addElement(OVERDUE);
        dateVector.addElement(UPCOMING);
        dateVector.addElement(LAST_7_DAYS);
        dateVector.addElement(UNDATED);
        // The extra day, quarter, year and rolling entries are added only for the long list.
        // selectDateRange still handles each of them by name.
        if (!visibleOnly) {
            dateVector.addElement(THIS_DAY);
            dateVector.addElement(PREVIOUS_DAY);
            dateVector.addElement(THIS_QUARTER);
            dateVector.addElement(PREVIOUS_QUARTER);
            dateVector.addElement(THIS_YEAR);
            dateVector.addElement(PREVIOUS_YEAR);
            dateVector.addElement(ROLLING_WEEK);
            dateVector.addElement(ROLLING_MONTH);
            dateVector.addElement(ROLLING_QUARTER);
            dateVector.addElement(ROLLING_YEAR);
        }
        dateCombo = new JComboBox(dateVector);
        dateCombo.setMaximumSize(dateCombo.getPreferredSize());
        add(dateCombo);
        addSeparator();
        // This list must exist before any listener is attached, since a null column list falls
        // back to it.
        filterItems = new LinkedList<DateFilter>();
        filterItems.add(new DateFilter(
            0, FilterMode.IS_ANY_VALUE, null, null, true
        ));
        Vector<String> levelVector = new Vector<String>();
        levelVector.addElement(ANY_LEVEL);
        levelVector.addElement(NO_LEVEL);
        levelCombo = new JComboBox(levelVector);
        // Like the other fixed combos, the level combo is capped at its preferred size, computed
        // while it holds only two entries.
        levelCombo.setMaximumSize(new Dimension(
            (int)levelCombo.getPreferredSize().getWidth(),
            (int)levelCombo.getPreferredSize().getHeight()
        ));
        add(levelCombo);
        addSeparator();
        Vector<String> resourceVector = new Vector<String>();
        resourceVector.addElement(ANY_RESOURCE);
        resourceCombo = new JComboBox(resourceVector);
        // The width is fixed at 200 and only the height follows the preferred size, because the
        // resource entries are filled in later by fillResources.
        resourceCombo.setMaximumSize(new Dimension(
            200, (int)resourceCombo.getPreferredSize().getHeight()
        ));
        add(resourceCombo);
        addSeparator();
        // Listeners are attached only after every combo has been built with its first entry
        // selected. The initial selections therefore trigger no filter callbacks.
        statusCombo.addActionListener(new StatusComboListener(this, ANY_STATUS));
        typeCombo.addActionListener(new TypeComboListener(this, ANY_TYPE));
        dateCombo.addActionListener(new DateComboListener(this, ANY_DATE));
        bindLevelAction();
        bindResourceAction();

        if (debugFlag) {
            SPVFrame.refreshFlag = (!SPVFrame.refreshFlag);
        }

    }

    /**
     * Removes any earlier listener first, so repeated calls leave exactly one LevelAction on the
     * combo.
     */
    private void bindLevelAction() {
        if (levelAction != null) {
            levelCombo.removeActionListener(levelAction);
        }
        levelAction = new LevelAction(this);
        levelCombo.addActionListener(levelAction);
    }

    /**
     * Removes any earlier listener first, so repeated calls leave exactly one ResourceAction on
     * the combo.
     */
    private void bindResourceAction() {
        if (resourceAction != null) {
            resourceCombo.removeActionListener(resourceAction);
        }
        resourceAction = new ResourceAction(this);
        resourceCombo.addActionListener(resourceAction);
    }

    /**
     * When ButtonFactory is flagged, reports code 10 with labels[3]. It then returns the flag,
     * which is queried a second time rather than cached.
     */
    private boolean isRestricted() {
        if (ButtonFactory.isFlagged()) {
            ErrorReporter.report(
                10, labels[3]
            );
        }
        return ButtonFactory.isFlagged();
    }

    public void selectDateRange(String name, GregorianCalendar date) {
        // name     - the date range entry to apply, or empty for the date combo's selection
        // date     - the base date of the ranges, or null for the current time
        boolean flag = debugFlag;
        String selected = name.equals("") ? (String)dateCombo.getSelectedItem() : name;
        GregorianCalendar now = new GregorianCalendar();
        boolean fromDate;

        // With no base date, the current time is used and fromDate is false. A given base date
        // sets fromDate to true, which later picks the base-date variants of the DateFilter calls.
        if (date == null) {
            now.setTimeInMillis(System.currentTimeMillis());
            fromDate = false;
            if (flag) {
                now.setTimeInMillis(date.getTimeInMillis());
                fromDate = true;
            }
        } else {
            now.setTimeInMillis(date.getTimeInMillis());
            fromDate = true;
        }

        // dayEnd is the truncated day start plus one day minus one second, which makes it the last
        // second before the next day.
        GregorianCalendar dayStart = (GregorianCalendar)now.clone();
        CalendarUtils.truncate(dayStart, false);
        GregorianCalendar dayEnd = (GregorianCalendar)dayStart.clone();
        CalendarUtils.truncate(dayEnd, false);
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        dayEnd.add(Calendar.SECOND, -1);
        // weeks start on the session's first day of the week
        now.setFirstDayOfWeek(
            SPVFrame.getTrackSource().getWeekStart()
        );
        // Worked example: with a Monday week start (Calendar.MONDAY is 2) and a Sunday date
        // (Calendar.SUNDAY is 1), diff is 1 - 2 = -1. Adding 7 gives 6, so weekStart moves back
        // six days to the Monday.
        int dow = now.get(Calendar.DAY_OF_WEEK);
        int first = now.getFirstDayOfWeek();
        int diff = dow - first;
        if (diff < 0) {
            diff += 7;
        }
        GregorianCalendar weekStart = (GregorianCalendar)now.clone();
        weekStart.add(Calendar.DAY_OF_MONTH, -diff);
        CalendarUtils.truncate(weekStart, false);
        GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
        // weekEnd is seven days after weekStart minus one second, so the week bounds are
        // inclusive.
        weekEnd.add(Calendar.DATE, 7);
        weekEnd.add(Calendar.SECOND, -1);

        GregorianCalendar monthStart = (GregorianCalendar)now.clone();
        CalendarUtils.truncate(monthStart, true);
        GregorianCalendar monthEnd = (GregorianCalendar)monthStart.clone();
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.add(Calendar.SECOND, -1);

        // Turns a 1-based quarter into its first zero-based month: quarter 2 gives 3 * 2 - 3 = 3,
        // which is Calendar.APRIL.
        int quarter = CalendarUtils.quarterOf(now.get(Calendar.MONTH));
        int month = 3 * quarter - 3;
        GregorianCalendar quarterStart = (GregorianCalendar)now.clone();
        quarterStart.set(Calendar.MONTH, month);

        CalendarUtils.truncate(quarterStart, true);
        GregorianCalendar quarterEnd = (GregorianCalendar)quarterStart.clone();
        quarterEnd.add(Calendar.MONTH, 3);
        quarterEnd.add(Calendar.SECOND, -1);

        GregorianCalendar yearStart = (GregorianCalendar)now.clone();

        // The month is set to January after the truncation, so yearStart is the start of the month
        // truncate leaves, moved to January of the same year.
        CalendarUtils.truncate(yearStart, true);
        yearStart.set(Calendar.MONTH, Calendar.JANUARY);
        GregorianCalendar yearEnd = (GregorianCalendar)yearStart.clone();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.SECOND, -1);

        LinkedList<DateFilter> list = null;
        // ANY_DATE stores a null list, which updateSelection turns into the any-value filter. It
        // returns before the range branches are reached.
        if (selected.equals(ANY_DATE)) {
            list = null;
            if (!flag) {
                lastDateIndex = dateCombo.getSelectedIndex();
                updateSelection(FilterColumn.DATE, list);
                return;
            }
        }
        // A dialog result of 1 means the dialog was accepted. Any other result puts the combo back
        // on lastDateIndex and leaves the date column unchanged.
        if (selected.equals(CUSTOM_RANGE)) {
            DateRangeDialog.open(SPVFrame.mainFrame);
            int result = DateRangeDialog.getResult();
            if (1 != result) {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
            list = DateFilter.between(DateRangeDialog.getStart(),
                                      DateRangeDialog.getEnd());
        } else if (selected.equals(THIS_DAY)) {
            // Each THIS_ entry passes its current-period bounds, with true when working from a
            // base date and code 2 when not.
            if (fromDate) {
                list = DateFilter.between(
                    dayStart.getTime(), dayEnd.getTime(), true
                );
            } else {
                list = DateFilter.between(
                    2, dayStart.getTime(), dayEnd.getTime()
                );
            }
        } else if (selected.equals(THIS_WEEK)) {
            if (fromDate) {
                list = DateFilter.between(
                    weekStart.getTime(), weekEnd.getTime(), true
                );
            } else {
                list = DateFilter.between(
                    2, weekStart.getTime(), weekEnd.getTime()
                );
            }
        } else if (selected.equals(THIS_MONTH)) {
            if (fromDate) {
                list = DateFilter.between(
                    monthStart.getTime(), monthEnd.getTime(), true
                );
            } else {
                list = DateFilter.between(
                    2, monthStart.getTime(), monthEnd.getTime()
                );
            }
        } else if (selected.equals(THIS_QUARTER)) {
            if (fromDate) {
                list = DateFilter.between(
                    quarterStart.getTime(), quarterEnd.getTime(), true
                );
            } else {
                list = DateFilter.between(
                    2, quarterStart.getTime(), quarterEnd.getTime()
                );
            }
        } else if (selected.equals(THIS_YEAR)) {
            if (fromDate) {
                list = DateFilter.between(
                    yearStart.getTime(), yearEnd.getTime(), true
                );
            } else {
                list = DateFilter.between(
                    2, yearStart.getTime(), yearEnd.getTime()
                );
            }
        } else if (selected.equals(PREVIOUS_DAY)) {
            // The PREVIOUS_ entries pass the same current-period bounds as the THIS_ entries. Only
            // the false flag, or code 3, tells DateFilter which one is meant.
            if (fromDate) {
                list = DateFilter.between(
                    dayStart.getTime(), dayEnd.getTime(), false
                );
            } else {
                list = DateFilter.between(
                    3, dayStart.getTime(), dayEnd.getTime()
                );
            }
        } else if (selected.equals(PREVIOUS_WEEK)) {
            if (fromDate) {
                list = DateFilter.between(
                    weekStart.getTime(), weekEnd.getTime(), false
                );
            } else {
                list = DateFilter.between(
                    3, weekStart.getTime(), weekEnd.getTime()
                );
            }
        } else if (selected.equals(PREVIOUS_MONTH)) {
            if (fromDate) {
                list = DateFilter.between(
                    monthStart.getTime(), monthEnd.getTime(), false
                );
            } else {
                list = DateFilter.between(
                    3, monthStart.getTime(), monthEnd.getTime()
                );
            }
        } else if (selected.equals(PREVIOUS_QUARTER)) {
            if (fromDate) {
                list = DateFilter.between(
                    quarterStart.getTime(), quarterEnd.getTime(), false
                );
            } else {
                list = DateFilter.between(
                    3, quarterStart.getTime(), quarterEnd.getTime()
                );
            }
        } else if (selected.equals(PREVIOUS_YEAR)) {
            if (fromDate) {
                list = DateFilter.between(
                    yearStart.getTime(), yearEnd.getTime(), false
                );
            } else {
                list = DateFilter.between(
                    3, yearStart.getTime(), yearEnd.getTime()
                );
            }
        } else if (selected.equals(ROLLING_DAY)) {
            // The rolling entries use rollingFrom when a base date was given and rollingTo when
            // working from the current time.
            if (fromDate) {
                list = DateFilter.rollingFrom(dayStart.getTime(), dayEnd.getTime());
            } else {
                list = DateFilter.rollingTo(dayStart.getTime(), dayEnd.getTime());
            }
        } else if (selected.equals(ROLLING_WEEK)) {
            if (fromDate) {
                list = DateFilter.rollingFrom(weekStart.getTime(), weekEnd.getTime());
            } else {
                list = DateFilter.rollingTo(weekStart.getTime(), weekEnd.getTime());
            }
        } else if (selected.equals(ROLLING_MONTH)) {
            if (fromDate) {
                list = DateFilter.rollingFrom(monthStart.getTime(), monthEnd.getTime());
            } else {
                list = DateFilter.rollingTo(monthStart.getTime(), monthEnd.getTime());
            }
        } else if (selected.equals(ROLLING_QUARTER)) {
            if (fromDate) {
                list = DateFilter.rollingFrom(quarterStart.getTime(), quarterEnd.getTime());
            } else {
                list = DateFilter.rollingTo(quarterStart.getTime(), quarterEnd.getTime());
            }
        } else if (selected.equals(ROLLING_YEAR)) {
            if (fromDate) {
                list = DateFilter.rollingFrom(yearStart.getTime(), yearEnd.getTime());
            } else {
                list = DateFilter.rollingTo(yearStart.getTime(), yearEnd.getTime());
            }
        } else if (selected.equals(SPECIFIC_DATE)) {
            // A cancelled dialog restores the combo and returns. An accepted dialog with a null
            // date leaves the list null, so the column falls back to any value.
            SingleDateDialog.open(SPVFrame.mainFrame, DateMode.DATE);
            if (SingleDateDialog.getResult() != 1) {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
            Date onDate = SingleDateDialog.getDate();
            if (onDate != null) {
                list = DateFilter.on(onDate);
            }
        } else if (selected.equals(SPECIFIC_RANGE)) {
            // Works like the custom range, except the dialog bounds go to DateFilter.exclusive.
            DateRangeDialog.open(SPVFrame.mainFrame);
            int result = DateRangeDialog.getResult();
            if (1 == result) {
                list = DateFilter.exclusive(
                    DateRangeDialog.getStart(),
                    DateRangeDialog.getEnd()
                );
            } else {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
        } else if (selected.equals(TODAY_ONLY)) {
            // The remaining entries need no computed bounds and take their lists straight from
            // DateFilter.
            list = DateFilter.today();
        } else if (selected.equals(OVERDUE)) {
            list = DateFilter.overdue();
        } else if (selected.equals(UPCOMING)) {
            list = DateFilter.upcoming();
        } else if (selected.equals(LAST_7_DAYS)) {
            list = DateFilter.lastSevenDays();
        } else if (selected.equals(UNDATED)) {
            list = DateFilter.undated();
        } else if (selected.equals(UNKNOWN_DATE)) {
            list = DateFilter.unknown();
        }
        // A name that matches no branch also reaches this point with a null list, so the date
        // column becomes any value.
        lastDateIndex = dateCombo.getSelectedIndex();
        updateSelection(FilterColumn.DATE, list);
    }

    public JComboBox getDateCombo() {
        return dateCombo;
    }

    public JComboBox getLevelCombo() {
        return levelCombo;
    }

    public JComboBox getResourceCombo() {
        return resourceCombo;
    }

    public JComboBox getStatusCombo() {
        return statusCombo;
    }

    public JComboBox getTypeCombo() {
        return typeCombo;
    }

    /**
     * Returns the flag chosen at construction, not whether the toolbar is shown.
     */
    @Override
    public boolean isVisible() {
        return visibleOnly;
    }

    @Override
    public void setEnabled(boolean flag) {
        boolean sb = debugFlag;
        Component[] cs = getComponents();
        int i = 0;
        int length = cs.length;
        while (i < length) {
            Component c = cs[i];
            c.setEnabled(flag);
            i++;
            if (sb) {
                return;
            }
            if (sb) {
                break;
            }
        }
        super.setEnabled(flag);
    }

    /**
     * Moves every combo back to index 0, its any entry, and drops the saved filter. It does not
     * write to selections directly.
     */
    public void resetSelections() {
        statusCombo.setSelectedIndex(0);
        typeCombo.setSelectedIndex(0);
        dateCombo.setSelectedIndex(0);
        levelCombo.setSelectedIndex(0);
        resourceCombo.setSelectedIndex(0);
        savedFilter = null;
    }

    public ArrayList<String> getSelections() {
        return selections;
    }

    private LinkedList<DateFilter> parseResourceSelection(String resourceName) {
        // entries carrying the resource prefix are parsed without it and flagged as such
        String resourcePrefix = StringDecoder.getString(labels[1]) + " ";

        LinkedList<DateFilter> query = null;
        TrackSource s = SPVFrame.getTrackSource();
        if (resourceName.startsWith(resourcePrefix)) {
            query = DateFilter.parse(
                resourceName.substring(resourcePrefix.length()), true, s
            );
        } else {
            query = DateFilter.parse(resourceName, false, s);
        }
        return query;
    }

    public ResultRecord getCurrentFilter() {
        return currentFilter;
    }

    /**
     * Entry order must match the FilterColumn ordinals used by updateSelection and setFilter.
     */
    private void resetSelectionsList() {
        selections.clear();
        selections.add(ANY_STATUS);
        selections.add(ANY_TYPE);
        selections.add(ANY_DATE);
        selections.add(ANY_LEVEL);
        selections.add(ANY_RESOURCE);
    }

    public void setFilter(ResultRecord filter) {
        // Does nothing while RefreshGuard is active. Otherwise, updating is held true for the
        // whole method.
        if (!RefreshGuard.isActive()) {
            currentFilter = filter;
            updating = true;
            // a record carrying the reserved label goes back to the default selections
            if (currentFilter.getNames().contains(StringDecoder.getString(labels[0]))) {
                currentFilter.setKey("");
                resetSelectionsList();
                currentFilter.setValues(selections);
            }
            // an empty record resets the combos, otherwise the combos show the record's values
            boolean keepDefaults = false;
            if (filter.isEmpty()) {
                getStatusCombo().setSelectedIndex(0);
                getTypeCombo().setSelectedIndex(0);
                getDateCombo().setSelectedIndex(0);
                getLevelCombo().setSelectedIndex(0);
                getResourceCombo().setSelectedIndex(0);
                keepDefaults = !debugFlag;
            }
            if (!keepDefaults) {
                // The record's values must hold five entries indexed by FilterColumn ordinals.
                ArrayList<String> values = filter.getValues();

                getStatusCombo().setSelectedItem(values.get(FilterColumn.STATUS.ordinal()));
                getTypeCombo().setSelectedItem(values.get(FilterColumn.TYPE.ordinal()));
                getDateCombo().setSelectedItem(values.get(FilterColumn.DATE.ordinal()));
                getLevelCombo().setSelectedItem(values.get(FilterColumn.LEVEL.ordinal()));
                getResourceCombo().setSelectedItem(values.get(FilterColumn.RESOURCE.ordinal()));
                // take the record's values as the current selections
                selections.clear();
                selections.addAll(values);
            }
            // Cleared only on the non-guarded path, because it was set only there.
            updating = false;
        }
    }

    /**
     * Writes the serialized any-value filter into all five columns. It changes neither the combos
     * nor currentFilter.
     */
    public void clearSelections() {
        TrackSource s = SPVFrame.getTrackSource();
        selections.set(
            FilterColumn.STATUS.ordinal(), s.serialize(filterItems)
        );
        selections.set(
            FilterColumn.TYPE.ordinal(), s.serialize(filterItems)
        );
        selections.set(
            FilterColumn.DATE.ordinal(), s.serialize(filterItems)
        );
        selections.set(
            FilterColumn.LEVEL.ordinal(), s.serialize(filterItems)
        );
        selections.set(
            FilterColumn.RESOURCE.ordinal(), s.serialize(filterItems)
        );
    }

    /**
     * Refills levels first, then resources. Both calls clear and rebuild their combo.
     */
    public void setLevelCount(int maxLevels) {
        fillLevels(maxLevels);
        fillResources();
    }

    private void fillLevels(int maxLevels) {
        boolean flag = debugFlag;
        JComboBox c = getLevelCombo();
        // Worked example: maxLevels 3 gives the entries any, none, "1", "2", "3". Zero or a
        // negative count leaves only the first two entries.
        c.removeAllItems();
        c.addItem(ANY_LEVEL);
        c.addItem(NO_LEVEL);
        int i = 1;
        while (i <= maxLevels) {
            c.addItem(String.valueOf(i));
            i++;
            if (flag) {
                return;
            }
        }
    }

    private void fillResources() {
        boolean flag = debugFlag;
        LinkedList<Filter> filters = null;
        // An OutOfMemoryError is rethrown unchanged. Any other exception is reported with
        // labels[4] and leaves the resource combo untouched.
        try {
            filters = SPVFrame.getTrackSource().getFilters();
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (Exception e) {
            ErrorReporter.reportError(labels[4]);
            return;
        }
        LinkedList<String> orderedFilters = new LinkedList<String>();
        for (Iterator<Filter> f = filters.iterator(); f.hasNext();) {
            Filter filter = f.next();
            String filterName = filter.getName();
            if (flag)
                break;
            // Filters with a null or empty name are left out of the combo.
            if (filterName != null && filterName.length() > 0) {
                orderedFilters.add(filterName);
            }
        }
        // Uses natural String order, which is case-sensitive: "Zeta" sorts before "alpha" because
        // uppercase letters come first.
        Collections.sort(orderedFilters);
        JComboBox cb = getResourceCombo();
        cb.removeAllItems();
        // The any entry always comes first, so resetSelections can rely on index 0.
        cb.addItem(ANY_RESOURCE);

        Iterator<String> st = orderedFilters.iterator();
        String filterLabel;
        while (st.hasNext()) {
            String filterName = st.next();
            filterLabel = filterName;
            cb.addItem(filterLabel);
            if (flag) {
                break;
            }
        }

        filterLabel = StringDecoder.getString(labels[1]) + " ";

        final Set<String> resources = SPVFrame.getTrackSource().getResourceNames();

        // Resource names come after the sorted filter names, in the set's own iteration order,
        // each one with the prefix that parseResourceSelection strips.
        for (String resource : resources) {
            cb.addItem(filterLabel + resource);
            if (flag) {
                break;
            }
        }
    }


    /**
     * Empty handler for the refresh event.
     */
    public void onRefresh() {
    }

    /**
     * Empty handler for the clear event.
     */
    public void onClear() {
    }

    public void onFilterChanged(Task task, List<Task> tasks) {
        // A null or empty task list is ignored. Otherwise the levels are rebuilt from
        // refreshSource, and only when that source is set.
        if (tasks != null && tasks.size() > 0) {
            refreshing = true;
            if (refreshSource != null) {
                int maxLevel = refreshSource.getMaxLevel();
                fillLevels(maxLevel);
            }
            refreshing = false;
        }
    }

    public void onResourcesChanged(List<Filter> filters) {
        // A null or empty list is ignored. Otherwise the combo is rebuilt from the track source,
        // not from the list passed in.
        if (!(filters == null || filters.size() <= 0)) {
            refreshing = true;
            fillResources();
            refreshing = false;
        }
    }

    /**
     * These static helpers give other classes in the package access to this toolbar's private
     * state and methods.
     */
    static FilterListener listenerOf(FilterToolBar toolBar) {
        return toolBar.listener;
    }

    static boolean checkRestricted(FilterToolBar toolBar) {
        return toolBar.isRestricted();
    }

    /**
     * The items list is raw. A null list makes updateSelection fall back to filterItems.
     */
    static void applySelection(FilterToolBar toolBar, FilterColumn column, LinkedList items) {
        toolBar.updateSelection(column, items);
    }

    static boolean isRefreshing(FilterToolBar toolBar) {
        return toolBar.refreshing;
    }

    static LinkedList parseResource(FilterToolBar toolBar, String resourceName) {
        return toolBar.parseResourceSelection(resourceName);
    }

    // a one-character string gets an extra mask on its only character
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // Any length other than exactly 1 returns the array untouched.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // The single character is XORed with 0x60 here and XORed again with 125 in unmask, since
        // unmask starts at position 0.
        chars[0] ^= 0x60;
        return chars;
    }

    // removes the rolling five-value mask from the characters
    private static String unmask(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // Keys cycle by position: positions 0 to 4 use 125, 47, 20, 54 and 96, and then the
            // cycle repeats, so position 7 uses 7 % 5 = 2 and key 20. XOR is its own inverse, so
            // the same cycle applied twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
