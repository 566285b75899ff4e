package com.brabeza.results;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AnnotationTarget;
import com.brabeza.TrackSource;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window and the program's start: a menu, the filter toolbar, the results and data views as tabs with the
 * annotations of the current track beside them, and the transaction form. It holds the open document.
 */
public class SPVFrame extends JFrame implements ActionListener, FilterListener, ListSelectionListener {

    /**
     * Set in the constructor, before the frame is shown; the static helpers check it for null.
     */
    public static SPVFrame mainFrame = null;
    /** The main area: card 0 the views, card 1 the transaction form (added with the first document). */
    public static JPanel mainView = null;
    /**
     * Made by the first preview and kept; closing only hides it, so later previews reuse it.
     */
    public static PrintPreview previewWindow = null;
    public static HeaderRenderers headerRenderers = new HeaderRenderers();
    public static boolean modeFlag = false;
    public static boolean refreshFlag = false;

    private static TrackSource trackSource = null;
    private static AnnotationTarget currentTrack = null;
    /**
     * Count of nested startBusy calls; the wait cursor shows while it is above 0.
     */
    private static int busyCount = 0;

    /**
     * Given each document's state as soon as the document is loaded.
     */
    private final TrackSourceListener stateListener = new ButtonFactory();
    private final TablePanel tablePanel = new TablePanel();
    private final DataViewPanel dataViewPanel = new DataViewPanel();
    private final DateRangePanel dateRangePanel = new DateRangePanel();
    private final AnnotationView annotationView = new AnnotationView();
    private final JTabbedPane tabs = new JTabbedPane();
    private final PageSetupDialog pageSetup = new PageSetupDialog();
    private final FilterToolBar filterToolBar;
    private final JMenuItem transactionItem = new JMenuItem("Transaction");
    private boolean dataViewBuilt = false;

    /** Starts the program: look and feel, the main window, the licence check, then the document named in args. */
    public static void main(final String[] args) throws Exception {
        ButtonFactory.initLookAndFeel();
        // invokeAndWait returns only once the window is built on the Swing thread, so mainFrame is
        // set before the licence check.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                mainFrame = new SPVFrame();
                mainFrame.setVisible(true);
            }
        });
        // Runs on the main thread, after the window is visible.
        LicenseCheck.run(true);
        if (args.length > 0) {
            // Only the first argument is opened, on the Swing thread, after the licence check.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    mainFrame.openDocument(new File(args[0]));
                }
            });
        }
    }

    private SPVFrame() {
        // Set here, not only in main, so mainFrame is not null while the rest of the constructor
        // runs.
        mainFrame = this;
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        tablePanel.build();
        // The toolbar takes the table's row model, so the table is built first.
        filterToolBar = new FilterToolBar("Filter", this, tablePanel.getTable().getRowModel());
        // Disabled until a document is open.
        filterToolBar.setEnabled(false);
        tablePanel.getTable().getSelectionModel().addListSelectionListener(this);
        tabs.addTab("Results", tablePanel.getComponent());
        JPanel dataTab = new JPanel(new BorderLayout());
        dateRangePanel.setVisible(false);
        dataTab.add(dateRangePanel, BorderLayout.NORTH);
        // If the data view cannot be built, its tab holds only the hidden date range and the Edit
        // actions stay disabled.
        try {
            dataViewPanel.createComponents();
            dataTab.add(dataViewPanel.getComponent(), BorderLayout.CENTER);
            dataViewBuilt = true;
        } catch (IllegalArgumentException ex) {
            ErrorReporter.error(ex.getMessage());
        }
        tabs.addTab("Data", dataTab);
        JSplitPane views = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, annotationView);
        // All extra width goes to the tabs; the annotation view keeps its size.
        views.setResizeWeight(1.0);
        mainView = new JPanel(new CardLayout());
        mainView.add(views, "views");
        getContentPane().add(filterToolBar, BorderLayout.NORTH);
        getContentPane().add(mainView, BorderLayout.CENTER);
        getContentPane().add(ErrorReporter.statusLine, BorderLayout.SOUTH);
        // createMenuBar reads dataViewBuilt, so the menu must be made after the data view is
        // built.
        setJMenuBar(createMenuBar());
        setIconImage(ButtonFactory.getIconImage());
        setSize(1000, 700);
        setLocationRelativeTo(null);
    }

    private JMenuBar createMenuBar() {
        JMenu file = new JMenu("File");
        file.setMnemonic(KeyEvent.VK_F);
        addItem(file, "Open...");
        addItem(file, "Save...");
        file.addSeparator();
        addItem(file, "Exit");
        // the data view's actions, when the data view was built
        JMenu edit = new JMenu("Edit");
        edit.setMnemonic(KeyEvent.VK_E);
        // The menu is made once, so these stay disabled for the whole run when the data view
        // failed.
        addItem(edit, "Select All").setEnabled(dataViewBuilt);
        addItem(edit, "Copy").setEnabled(dataViewBuilt);
        edit.addSeparator();
        addItem(edit, "Level Up").setEnabled(dataViewBuilt);
        addItem(edit, "Level Down").setEnabled(dataViewBuilt);
        JMenu view = new JMenu("View");
        view.setMnemonic(KeyEvent.VK_V);
        addItem(view, "Results");
        // Enabled only once the first document adds the transaction card.
        transactionItem.setEnabled(false);
        // view.add returns the item, so it gets the same listener as the others.
        view.add(transactionItem).addActionListener(this);
        view.addSeparator();
        addItem(view, "Next Track");
        addItem(view, "Previous Track");
        view.addSeparator();
        addItem(view, "Options...");
        addItem(view, "Page Setup...");
        addItem(view, "Print Preview");
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        bar.add(view);
        return bar;
    }

    private JMenuItem addItem(JMenu menu, String text) {
        // The item's text is its action command, which actionPerformed matches.
        JMenuItem item = menu.add(new JMenuItem(text));
        item.addActionListener(this);
        return item;
    }

    /** A menu item was chosen: its text is its command. */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("Open...")) {
            chooseDocument();
        } else if (command.equals("Save...")) {
            ButtonFactory.promptSave();
        } else if (command.equals("Exit")) {
            System.exit(0);
        } else if (command.equals("Select All")) {
            dataViewPanel.selectAll();
        } else if (command.equals("Copy")) {
            dataViewPanel.copy();
        } else if (command.equals("Level Up")) {
            dataViewPanel.levelUp();
        } else if (command.equals("Level Down")) {
            dataViewPanel.levelDown();
        } else if (command.equals("Results")) {
            ViewSwitcher.show(mainView, 0);
        } else if (command.equals("Transaction")) {
            // Card 1 exists only after a document is open, and the item is disabled until then.
            ViewSwitcher.show(mainView, 1);
            TransactionPanel.validateSession();
        } else if (command.equals("Next Track")) {
            moveTrack(true);
        } else if (command.equals("Previous Track")) {
            moveTrack(false);
        } else if (command.equals("Options...")) {
            SessionDialog.open(this);
        } else if (command.equals("Page Setup...")) {
            pageSetup.showDialog(this);
        } else if (command.equals("Print Preview")) {
            showPreview();
        }
    }

    /** A row of the results table was selected: its track becomes the current one. */
    public void valueChanged(ListSelectionEvent e) {
        int row = tablePanel.getTable().getSelectedRow();
        // Skips the events sent while a selection is being dragged, and the -1 of an empty
        // selection.
        if (!e.getValueIsAdjusting() && row >= 0) {
            TrackTableModel rows = tablePanel.getTable().getRowModel();
            // View rows and model rows may differ, so the row is turned into a model row first.
            openTrack(rows.getTrack(rows.toModelRow(row)));
        }
    }

    /**
     * Makes the next (or previous) shown track the current one and selects its row. Without a current track, nothing.
     */
    private void moveTrack(boolean next) {
        if (currentTrack != null) {
            TrackTableModel rows = tablePanel.getTable().getRowModel();
            openTrack(next ? rows.nextTrack() : rows.previousTrack());
            // Read after openTrack has set the row model's current track.
            int row = rows.getCurrentVisibleIndex();
            if (row >= 0) {
                // Selecting the row fires valueChanged, which opens the same track again.
                tablePanel.getTable().setRowSelectionInterval(row, row);
            }
        }
    }

    private void chooseDocument() {
        // Starts at the path of the last document opened.
        JFileChooser fc = new JFileChooser(Settings.getInstance().getLastPath());
        fc.setFileFilter(new SaveFileFilter());
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            openDocument(fc.getSelectedFile());
        }
    }

    /** Loads the document and gives it to every view. */
    void openDocument(File file) {
        // stopBusy in finally keeps the busy count balanced when loading fails.
        startBusy();
        try {
            TrackSource source = TrackSource.load(file);
            // The new document replaces the old one only once loaded; a failed load keeps the old
            // one and its views.
            trackSource = source;
            currentTrack = null;
            // Remembered only for a document that loaded.
            Settings.getInstance().setLastPath(file.getPath());
            stateListener.loadState(source);
            try {
                // A shadow data error is reported but doesn't stop the document opening.
                ShadowDataFileManager.load(file);
            } catch (ShadowDataFileException ex) {
                ErrorReporter.reportError(ex.getMessage());
            }
            // The current track was reset, so its annotations and form are cleared.
            annotationView.setTrack(null);
            TransactionPanel.setSession(null);
            tablePanel.update(source);
            // Skipped when the data view could not be built.
            if (dataViewBuilt) {
                dataViewPanel.loadResult(source);
            }
            // Field 2 gives the earliest date, field 3 the latest.
            Date start = firstDate(source, 2, true);
            Date finish = firstDate(source, 3, false);
            // the range is shown when the document has both dates
            dateRangePanel.setVisible(start != null && finish != null);
            dateRangePanel.setDates(start, finish);
            filterToolBar.setEnabled(true);
            // After the table's update, so the level count is the new document's.
            filterToolBar.setLevelCount(tablePanel.getTable().getRowModel().getMaxLevel());
            filterToolBar.resetSelections();
            if (!transactionItem.isEnabled()) {
                // the form reads the document as it is built
                mainView.add(new TransactionPanel(new Dimension(600, 400), 10, 10), "transaction");
                transactionItem.setEnabled(true);
            }
            setTitle(file.getName());
        } catch (Exception ex) {
            // the document's own read errors already name the file
            String message = String.valueOf(ex.getMessage());
            // A null message shows as "null"; one not starting with the path gets it in front,
            // e.g. "/docs/a.spv: bad header".
            ErrorReporter.reportError(message.startsWith(file.getPath()) ? message : file.getPath() + ": " + message);
        } finally {
            stopBusy();
        }
    }

    /** The earliest (or latest) date of the field over the document's tracks. */
    private static Date firstDate(TrackSource source, int fieldId, boolean earliest) {
        Date res = null;
        for (AnnotationTarget track : source.getTracks()) {
            Object value = track.getValue(fieldId);
            // Values that are not dates, null among them, are skipped. Looking for the latest, any
            // date not before the kept one replaces it.
            if (value instanceof Date && (res == null || ((Date) value).before(res) == earliest)) {
                res = (Date) value;
            }
        }
        return res;
    }

    /** The filter toolbar's selections changed: the results table reloads its rows. */
    public void notifyChanged(boolean checkAll, FilterToolBar toolBar) {
        tablePanel.getTable().reload(checkAll, toolBar);
        // Reload first, then repaint with the new rows.
        tablePanel.getTable().refresh();
    }

    /** The open document (null before one is opened). */
    public static TrackSource getTrackSource() {
        return trackSource;
    }

    public AnnotationTarget findTrack(int id) {
        // null before a document is opened.
        return trackSource == null ? null : trackSource.findTrack(id);
    }

    /** Makes the track the current one: the annotations and the transaction form follow it. */
    public void openTrack(AnnotationTarget target) {
        currentTrack = target;
        // The row model is told first, so moveTrack can then find the new track's row.
        tablePanel.getTable().getRowModel().setCurrentTrack(target);
        annotationView.setTrack(target);
        TransactionPanel.setSession(target);
    }

    /** Whether the track is the current one. */
    public static boolean isOpen(AnnotationTarget target) {
        // Compared by identity: an equal track that is another object is not current.
        return target != null && target == currentTrack;
    }

    /**
     * Shows a value in the data view: a track (kind 2) becomes the current track; a date span (kind 6) is shown in
     * the date range above the data view.
     */
    public static void navigate(int kind, Object value) {
        // Other kinds, or values of the wrong type, change nothing but the shown tab.
        if (kind == 2 && value instanceof AnnotationTarget) {
            mainFrame.openTrack((AnnotationTarget) value);
        } else if (kind == 6 && value instanceof DateSpan) {
            mainFrame.dateRangePanel.setDates(((DateSpan) value).getStart(), ((DateSpan) value).getEnd());
            mainFrame.dateRangePanel.setVisible(true);
        }
        // Card 0 and then tab 1: the data view is shown whatever the kind.
        ViewSwitcher.show(mainView, 0);
        mainFrame.tabs.setSelectedIndex(1);
    }

    /** Shows the wait cursor until the matching stopBusy. */
    public static void startBusy() {
        busyCount++;
        // true keeps the wait cursor on while busy.
        restoreCursor(true);
    }

    public static void stopBusy() {
        // An extra stopBusy does not take the count below 0.
        if (busyCount > 0) {
            busyCount--;
        }
        restoreCursor(true);
    }

    /** Ends every busy state; the cursor goes back to normal when restore is set. */
    public static void resetBusy(boolean restore) {
        // With restore false the cursor is left as it is, the wait cursor included.
        busyCount = 0;
        if (restore) {
            restoreCursor(true);
        }
    }

    public static void showHandCursor() {
        if (mainFrame != null) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    /** Puts back the normal cursor, or the wait cursor while busy if busyAware is set. */
    public static void restoreCursor(boolean busyAware) {
        if (mainFrame != null) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(
                    busyAware && busyCount > 0 ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        }
    }

    /** Marks the start of a user action: busy until endAction. */
    public static void beginAction() {
        startBusy();
    }

    public static void endAction() {
        stopBusy();
    }

    public static void log(String message) {
        ErrorLog.log(message);
    }

    /** Shows a window of the program beside the main window. */
    public static void showWindow(Window window) {
        window.setLocationRelativeTo(mainFrame);
        window.setVisible(true);
    }

    /** Whether the main window follows the user's choices: on screen with a document, and not busy. */
    public static boolean isTracking() {
        // All four must hold; any one failing means the main window isn't following the user's
        // choices.
        return mainFrame != null && mainFrame.isShowing() && trackSource != null && busyCount == 0;
    }

    /** The folder the program runs in, with a trailing separator. */
    public static String getInstallDir() {
        // user.dir is the directory the program was started from.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeelName() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    /** How many times the normal height a table row is. */
    public static int getRowHeightScale() {
        // Rounded and at least 1, e.g. a scale of 1.4 gives 1, 1.6 gives 2, 0.5 gives 1.
        return Math.max(1, Math.round(ButtonFactory.getScale()));
    }

    /** Ends the edit in progress in the results table, keeping its value. */
    public static void commitEdits() {
        if (mainFrame != null && mainFrame.tablePanel.getTable().isEditing()) {
            // The editor may refuse to stop on a value it rejects; the edit then goes on.
            mainFrame.tablePanel.getTable().getCellEditor().stopCellEditing();
        }
    }

    /** Repaints the main window; when full, lays it out again first. */
    public static void refreshView(boolean full) {
        if (mainFrame != null) {
            if (full) {
                // Laid out before the repaint, so the new layout is what gets painted.
                mainFrame.getContentPane().revalidate();
            }
            mainFrame.repaint();
        }
    }

    /** Shows the print preview of the results table. */
    public void showPreview() {
        if (previewWindow == null) {
            previewWindow = new PrintPreview(tablePanel.getTable());
        }
        // Back to the first page before rebuild, whose setPage keeps it within the new page count.
        previewWindow.setPage(0);
        // Rebuilt each time, so page setup changes since the last preview are used.
        previewWindow.rebuild();
        previewWindow.refresh();
        previewWindow.setVisible(true);
    }
}
