/*
 * Shows a three-tab Swing page setup window (paper and scale, margins, options) and moves page
 * layout values between its controls and the shared Settings options. loadSettings copies Settings
 * into the instance fields, updateControls shows them in the controls, and readControls parses the
 * controls back, recomputes the printable area and writes to Settings only when every number
 * parses. The OK, preview and print handlers apply the values and then hide the window, refresh or
 * open the preview, or call PrintService.print. Cancel restores the fields from a snapshot
 * instance made each time the window opens. Paper sizes come from an XML file into a static list
 * that all instances share, and a cached copy is used when the file cannot be opened.
 */
package com.brabeza.results;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

// Settings for a page layout
public class PageSetupDialog {
    /**
     * Location of the paper size XML file, built once when the class loads from the application
     * root path and a constant; loadPaperSizes opens it on every call.
     */
    private static final String settingsPath = ButtonFactory.getRootPath() + PageSetupDialog.decodeString(PageSetupDialog.xorChars(""));

    /**
     * Holds a PageFormat orientation constant: readControls sets PORTRAIT or LANDSCAPE, and
     * loadSettings takes whatever the orientation option stores.
     */
    private int orientation = 0;
    /**
     * Snapshot instance created by showDialog after the window is shown. Its constructor reads
     * Settings, so it holds the values in effect at that moment, and cancelChanges copies them
     * back. It stays null until showDialog has run once.
     */
    private PageSetupDialog savedSetup = null;
    /**
     * Static, so every instance shares one list, including the snapshot in savedSetup. Each
     * loadPaperSizes call replaces it, and the paper combo indexes into it by position.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * The last non-empty list that was loaded. It is returned instead when the XML file cannot be
     * opened, so an earlier successful read keeps working.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null;
    /**
     * Margins and sizes are stored at 72 times the numbers typed into the margin fields:
     * updateControls divides by 72 and readControls multiplies by 72. Only the left and top
     * margins are kept; right and bottom are derived from the paper size minus the imageable size.
     */
    private double leftMargin = 0;
    private double topMargin = 0;
    private double imageableHeight = 0;
    private double imageableWidth = 0;
    private double paperWidth = 0;
    private double paperHeight = 0;
    /**
     * Position in paperSizes shown in the combo. readControls writes the chosen index to Settings
     * but not to this field, which loadSettings refreshes at the next showDialog.
     */
    private int paperIndex = 0;

    /**
     * Compared against a localized percent label or a fixed fit constant to decide which scaling
     * controls are selected; readControls stores the mode in those same forms.
     */
    private String scaleMode = "";
    private int scalePercent = 0;
    private int fitWide = 0;
    private int fitTall = 0;
    private String pageOrder = "";
    private boolean printBackground = false;
    private boolean printHeaderFooter = false;

    /**
     * Built by the first showDialog and then reused; hideDialog only makes it invisible.
     */
    private JFrame frame = null;
    /**
     * Window passed to the latest showDialog call; hideDialog revalidates and repaints it.
     */
    private JFrame owner = null;

    /**
     * These controls are created by createContentPanel. updateControls and readControls use them
     * directly, so both depend on showDialog having built the frame first.
     */
    JComboBox paperCombo;
    JTextField leftMarginField;
    JTextField topMarginField;
    JTextField rightMarginField;
    JTextField bottomMarginField;
    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;
    JRadioButton percentRadio;
    JRadioButton fitRadio;
    JTextField percentField;
    JTextField fitField;
    JComboBox fitModeCombo;
    JCheckBox headerFooterCheck;
    JComboBox pageOrderCombo;
    JCheckBox backgroundCheck;

    /**
     * Reads the current Settings into the fields without building a window, which is how
     * showDialog takes its snapshot for cancel.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    // Read paper sizes from XML
    public static ArrayList<PaperSize> loadPaperSizes() {
        // Starts a fresh list on every call, so a failure partway through leaves only the entries
        // parsed so far in the static field.
        paperSizes = new ArrayList<PaperSize>();

        // read from .xml
        try {
            FileReader in = null;
            try {
                in = new FileReader(settingsPath);
            } catch (FileNotFoundException ex) {
                // When the file cannot be opened and a non-empty cached list exists, that same
                // list object is stored and returned at once, and no parsing happens.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }

                String errMsg = settingsPath + PageSetupDialog.decodeString((PageSetupDialog.xorChars("")));
                ErrorReporter.reportError(errMsg);
                showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), errMsg);
            }
            // Wraps the reader as a SAX input source for the JDOM builder.
            InputSource source = new InputSource(in);
            SAXBuilder builder = new SAXBuilder();
            // Turns off both kinds of external entity, so the parser does not pull in content from
            // outside the file.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            org.jdom.Document doc = builder.build(source);       // parse the document
            in.close();
            org.jdom.Element rootElem = doc.getRootElement();
            // Only direct children of the root with this constant element name are read, one paper
            // size each; other children are ignored.
            List<Element> list = rootElem.getChildren(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")));   // fetch the paper elements

            // Attributes are read in the order name, label, width, height. A missing attribute
            // becomes an empty string. For width or height that makes Integer.parseInt throw,
            // which jumps to the outer catch and ends the loop but keeps the sizes already added.
            // Example: with three entries where the second lacks a height, the list holds one
            // size.
            for (int i = 0, size = list.size(); i < size; ++i) {
                Element pageElem = list.get(i);

                Attribute attr = pageElem.getAttribute(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")));
                String name = (null != attr) ? attr.getValue() : "";
                attr = pageElem.getAttribute(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")));
                String label = (null != attr) ? attr.getValue() : "";
                attr = pageElem.getAttribute(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")));
                String val = (null != attr) ? attr.getValue() : "";
                int width = Integer.parseInt(val);
                attr = pageElem.getAttribute(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")));
                val = (null != attr) ? attr.getValue() : "";
                int height = Integer.parseInt(val);
                paperSizes.add(new PaperSize(name, label, width, height));
            }

            // Logs how many sizes were read; showError only writes to the log.
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + paperSizes.size());

        } catch (Exception ex) {
            // Any failure, from a parse error to a bad number, is reported and logged here rather
            // than thrown, so callers get a list back, possibly an empty one.
            ErrorReporter.reportError(ex.getMessage());
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName());
        }

        // Only a non-empty result replaces the cache, so an empty or failed read leaves the
        // previous good list available for the next time the file cannot be opened.
        if (null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }
        return paperSizes;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Changes only the field; Settings receives the value later, in readControls.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getImageableHeight() {
        return imageableHeight;
    }

    public double getImageableWidth() {
        return imageableWidth;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public int getPaperIndex() {
        return paperIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public int getFitWide() {
        return fitWide;
    }

    public int getFitTall() {
        return fitTall;
    }

    public String getPageOrder() {
        return pageOrder;
    }

    public boolean isPrintBackground() {
        return printBackground;
    }

    public boolean isPrintHeaderFooter() {
        return printHeaderFooter;
    }

    /**
     * Hides the frame rather than disposing of it, so the next showDialog shows the same frame and
     * controls again.
     */
    public void hideDialog() {
        if (null != frame) {
            frame.setVisible(false);
        }

        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * The first call builds the frame. Every call reloads Settings into the fields and controls,
     * shows the window and takes a fresh snapshot for cancel. The return value is 0 in every case.
     */
    public int showDialog(JFrame owner) {
        this.owner = owner;

        // Window setup runs once per instance; later calls reuse the frame and its controls.
        if (null == frame) {
            frame = new JFrame(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
            // Closing from the title bar disposes of the frame, unlike hideDialog; the window
            // listener receives this instance.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setIconImage(new ImageIcon(ButtonFactory.getIconImage()).getImage());
            frame.addWindowListener(new DialogWindowListener(this));
            JPanel panel = createContentPanel();
            frame.setContentPane(panel);
            // Places the window 35 pixels right of and below the main frame's top-left corner, so
            // SPVFrame.mainFrame must already be set.
            double shift = 35;
            Point origPoint = SPVFrame.mainFrame.getLocation();
            int x = (int) (origPoint.getX() + shift);
            int y = (int) (origPoint.getY() + shift);
            frame.setLocation(x, y);
            // Width gets an extra factor of 1.2 for supported locales and height does not.
            // Example: with scale 1.0 and a supported locale the window is 420 by 290, otherwise
            // 350 by 290.
            double localizedCorrection = ButtonFactory.isSupportedLocale() ? 1.2 : 1;
            int width = (int) (350 * ButtonFactory.getScale() * localizedCorrection);
            int height = (int) (290 * ButtonFactory.getScale());
            frame.setSize(width, height);
        }

        // Refresh the combobox
        loadSettings();
        // Runs after loadSettings, so the controls show the stored values rather than what was
        // left from the previous opening.
        updateControls();
        frame.setVisible(true);
        frame.validate();
        // Taken while the fields still match Settings. The new instance reads Settings in its
        // constructor, so cancel returns to the values in effect when the window opened.
        savedSetup = new PageSetupDialog();
        return 0;
    }

    /**
     * Names follow list order, so combo index i matches paperSizes index i.
     */
    private Vector<String> paperNames() {
        Vector<String> names = new Vector<String>();

        // Reads the static list, so it reflects the most recent loadPaperSizes call.
        for (int i = 0, size = paperSizes.size(); i < size; ++i) {
            names.add(paperSizes.get(i).getName());
        }

        return names;
    }

    /**
     * Builds the tab pane and the button row, wires the buttons and fills the controls through
     * updateControls. Each GridBagConstraints object is reused for many components. That works
     * because GridBagLayout.setConstraints stores a copy, but leftover values such as insets carry
     * over to the next component unless they are set again.
     */
    private JPanel createContentPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(gridbag);

        // Create tabbed page
        JTabbedPane tabPane = new JTabbedPane();

        // Paper / scale tab
        JPanel subPanel1 = new JPanel();
        // Groups the percent and fit radios so that selecting one clears the other.
        ButtonGroup radioButtons = new ButtonGroup();
        GridBagLayout subGridbag = new GridBagLayout();
        GridBagConstraints subc = new GridBagConstraints();
        subPanel1.setLayout(subGridbag);

        // Paper label
        JLabel paperLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // On this tab, column 1 holds the labels and radios and column 2 the matching controls.
        // The rows are 1 paper, 2 orientation, 3 scale label, 4 percent and 5 fit.
        subc.gridx = 1;
        subc.gridy = 1;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.WEST;
        subc.insets = new Insets(15, 5, 0, 0);
        subGridbag.setConstraints(paperLabel, subc);
        subPanel1.add(paperLabel);

        // Orientation label
        JLabel ornLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc.gridx = 1;
        subc.gridy = 2;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.WEST;
        subc.insets = new Insets(10, 5, 0, 0);
        subGridbag.setConstraints(ornLabel, subc);
        subPanel1.add(ornLabel);

        // Scale label
        JLabel scaleLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc.gridx = 1;
        subc.gridy = 3;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.WEST;
        subc.insets = new Insets(10, 5, 0, 0);
        subGridbag.setConstraints(scaleLabel, subc);
        subPanel1.add(scaleLabel);

        // Paper combo box
        paperCombo = new JComboBox(paperNames());
        // Items come from paperSizes when the panel is created, in list order.
        subc.gridx = 2;
        subc.gridy = 1;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.WEST;
        subc.insets = new Insets(15, 0, 0, 0);
        subGridbag.setConstraints(paperCombo, subc);
        subPanel1.add(paperCombo);

        // Percent scale radio
        percentRadio = new JRadioButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))) + " ");
        radioButtons.add(percentRadio);
        subc.gridx = 1;
        subc.gridy = 4;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.WEST;
        subc.insets = new Insets(10, 15, 0, 0);
        subGridbag.setConstraints(percentRadio, subc);
        subPanel1.add(percentRadio);

        // Fit to scale radio
        fitRadio = new JRadioButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // Fit is the default choice until updateControls applies the stored mode.
        fitRadio.setSelected(true);
        radioButtons.add(fitRadio);
        subc.gridx = 1;
        subc.gridy = 5;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.WEST;
        subc.insets = new Insets(3, 15, 20, 0);
        subGridbag.setConstraints(fitRadio, subc);
        subPanel1.add(fitRadio);

        // NestPanel for orientation
        JPanel nestPanel = new JPanel();
        // A separate group, so the orientation choice does not interact with the scale choice.
        ButtonGroup ornButtons = new ButtonGroup();
        GridBagLayout nestGridbag = new GridBagLayout();
        GridBagConstraints nestc = new GridBagConstraints();
        nestPanel.setLayout(nestGridbag);
        portraitRadio = new JRadioButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        portraitRadio.setSelected(true);
        ornButtons.add(portraitRadio);
        // nestc keeps its default zero insets for the portrait radio; the landscape radio then
        // gets a 15-pixel left inset.
        nestc.gridx = 0;
        nestc.gridy = 0;
        nestc.gridwidth = 3;
        nestc.gridheight = 1;
        nestc.fill = GridBagConstraints.NONE;
        nestc.weightx = 1;
        nestc.weighty = 0;
        nestc.anchor = GridBagConstraints.WEST;
        nestGridbag.setConstraints(portraitRadio, nestc);
        nestPanel.add(portraitRadio);

        // Landscape radio
        landscapeRadio = new JRadioButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        ornButtons.add(landscapeRadio);
        nestc.gridx = 3;
        nestc.gridy = 0;
        nestc.gridwidth = 2;
        nestc.gridheight = 1;
        nestc.fill = GridBagConstraints.NONE;
        nestc.weightx = 1;
        nestc.weighty = 0;
        nestc.anchor = GridBagConstraints.WEST;
        nestc.insets = new Insets(0, 15, 0, 0);
        nestGridbag.setConstraints(landscapeRadio, nestc);
        nestPanel.add(landscapeRadio);

        // Setup nestPanel
        subc.gridx = 2;
        // The orientation radios sit in row 2, column 2, beside the orientation label.
        subc.gridy = 2;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.NONE;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.NORTHWEST;
        subc.insets = new Insets(10, 0, 0, 0);
        subGridbag.setConstraints(nestPanel, subc);
        subPanel1.add(nestPanel);

        // Nested panel for percent scale
        JPanel nestPanel2 = new JPanel();
        GridBagLayout nestGridbag2 = new GridBagLayout();
        GridBagConstraints nestc2 = new GridBagConstraints();
        nestPanel2.setLayout(nestGridbag2);

        // Percent field
        percentField = new JTextField();
        // The field stretches with weightx 1 while the label after it keeps its natural width.
        nestc2.gridx = 0;
        nestc2.gridy = 0;
        nestc2.gridwidth = 1;
        nestc2.gridheight = 1;
        nestc2.fill = GridBagConstraints.HORIZONTAL;
        nestc2.weightx = 1;
        nestc2.weighty = 0;
        nestc2.anchor = GridBagConstraints.WEST;
        nestc2.insets = new Insets(0, 5, 0, 0);
        nestGridbag2.setConstraints(percentField, nestc2);
        nestPanel2.add(percentField);

        // Percent label
        JLabel percentLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        nestc2.gridx = 1;
        nestc2.gridy = 0;
        nestc2.gridwidth = 1;
        nestc2.gridheight = 1;
        nestc2.fill = GridBagConstraints.NONE;
        nestc2.weightx = 0;
        nestc2.weighty = 0;
        nestc2.anchor = GridBagConstraints.WEST;
        nestc2.insets = new Insets(0, 5, 0, 0);
        nestGridbag2.setConstraints(percentLabel, nestc2);
        nestPanel2.add(percentLabel);

        // Place percentPanel
        subc.gridx = 2;
        // The percent panel shares row 4 with the percent radio.
        subc.gridy = 4;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.HORIZONTAL;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.NORTHWEST;
        subc.insets = new Insets(10, 0, 0, 0);
        subGridbag.setConstraints(nestPanel2, subc);
        subPanel1.add(nestPanel2);

        // nestPanel3
        JPanel nestPanel3 = new JPanel();
        GridBagLayout nestGridbag3 = new GridBagLayout();
        GridBagConstraints nestc3 = new GridBagConstraints();
        nestPanel3.setLayout(nestGridbag3);

        // Fit to field
        fitField = new JTextField();
        // Its bottom inset of 20 matches the fit radio's, so the last row lines up and leaves
        // space below.
        nestc3.gridx = 0;
        nestc3.gridy = 0;
        nestc3.gridwidth = 1;
        nestc3.gridheight = 1;
        nestc3.fill = GridBagConstraints.HORIZONTAL;
        nestc3.weightx = 1;
        nestc3.weighty = 0;
        nestc3.anchor = GridBagConstraints.WEST;
        nestc3.insets = new Insets(0, 5, 20, 0);
        nestGridbag3.setConstraints(fitField, nestc3);
        nestPanel3.add(fitField);

        // Fit to combobox
        String[] fitItems = {StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))), StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")))};
        // readControls and updateControls map index 0 to fitWide and index 1 to fitTall.
        fitModeCombo = new JComboBox(fitItems);
        nestc3.gridx = 1;
        nestc3.gridy = 0;
        nestc3.gridwidth = 1;
        nestc3.gridheight = 1;
        nestc3.fill = GridBagConstraints.HORIZONTAL;
        nestc3.weightx = 1;
        nestc3.weighty = 0;
        nestc3.anchor = GridBagConstraints.WEST;
        nestc3.insets = new Insets(0, 5, 20, 0);
        nestGridbag3.setConstraints(fitModeCombo, nestc3);
        nestPanel3.add(fitModeCombo);

        // Setup nestPanel3
        subc.gridx = 2;
        // The fit panel goes in row 5, beside the fit radio.
        subc.gridy = 5;
        subc.gridwidth = 1;
        subc.gridheight = 1;
        subc.fill = GridBagConstraints.HORIZONTAL;
        subc.weightx = 0;
        subc.weighty = 0;
        subc.anchor = GridBagConstraints.NORTHWEST;
        subc.insets = new Insets(3, 0, 0, 0);
        subGridbag.setConstraints(nestPanel3, subc);
        subPanel1.add(nestPanel3);

        // Add subpanel to tab control
        tabPane.addTab(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))), subPanel1);

        // Margins tab
        JPanel subPanel2 = new JPanel();
        // Layout of this tab: the title spans row 1; left and top go in rows 2 and 3 with labels
        // in columns 2–3 and fields in 4–6; right and bottom use labels in 7–8 and fields in 9–10.
        GridBagLayout subGridbag2 = new GridBagLayout();
        GridBagConstraints subc2 = new GridBagConstraints();
        subPanel2.setLayout(subGridbag2);

        // Title label
        JLabel titleLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc2.gridx = 2;
        subc2.gridy = 1;
        subc2.gridwidth = 5;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.NONE;
        subc2.weightx = 0;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 10, 10, 0);
        subGridbag2.setConstraints(titleLabel, subc2);
        subPanel2.add(titleLabel);

        // Left label
        JLabel leftLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc2.gridx = 2;
        subc2.gridy = 2;
        subc2.gridwidth = 2;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.NONE;
        subc2.weightx = 0;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.NORTH;
        subc2.insets = new Insets(10, 15, 0, 0);
        subGridbag2.setConstraints(leftLabel, subc2);
        subPanel2.add(leftLabel);

        // Top label
        JLabel topLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc2.gridx = 2;
        subc2.gridy = 3;
        subc2.gridwidth = 2;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.NONE;
        subc2.weightx = 0;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 15, 0, 0);
        subGridbag2.setConstraints(topLabel, subc2);
        subPanel2.add(topLabel);

        // Left and top fields
        leftMarginField = new JTextField();
        subc2.gridx = 4;
        subc2.gridy = 2;
        subc2.gridwidth = 3;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.HORIZONTAL;
        // The fields take the spare width with weightx 1; the labels keep weight 0.
        subc2.weightx = 1;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 5, 0, 0);
        subGridbag2.setConstraints(leftMarginField, subc2);
        subPanel2.add(leftMarginField);

        topMarginField = new JTextField();
        subc2.gridx = 4;
        subc2.gridy = 3;
        subc2.gridwidth = 3;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.HORIZONTAL;
        subc2.weightx = 1;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 5, 0, 0);
        subGridbag2.setConstraints(topMarginField, subc2);
        subPanel2.add(topMarginField);

        // Right and Bottom labels
        JLabel rightLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc2.gridx = 7;
        subc2.gridy = 2;
        subc2.gridwidth = 2;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.NONE;
        subc2.weightx = 0;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 15, 0, 0);
        subGridbag2.setConstraints(rightLabel, subc2);
        subPanel2.add(rightLabel);

        JLabel bottomLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        subc2.gridx = 7;
        subc2.gridy = 3;
        subc2.gridwidth = 2;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.NONE;
        subc2.weightx = 0;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 15, 0, 0);
        subGridbag2.setConstraints(bottomLabel, subc2);
        subPanel2.add(bottomLabel);

        // Right and bottom fields
        rightMarginField = new JTextField();
        subc2.gridx = 9;
        subc2.gridy = 2;
        subc2.gridwidth = 2;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.HORIZONTAL;
        subc2.weightx = 1;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 5, 0, 0);
        subGridbag2.setConstraints(rightMarginField, subc2);
        subPanel2.add(rightMarginField);

        bottomMarginField = new JTextField();
        subc2.gridx = 9;
        subc2.gridy = 3;
        subc2.gridwidth = 2;
        subc2.gridheight = 1;
        subc2.fill = GridBagConstraints.HORIZONTAL;
        subc2.weightx = 1;
        subc2.weighty = 0;
        subc2.anchor = GridBagConstraints.WEST;
        subc2.insets = new Insets(10, 5, 0, 0);
        subGridbag2.setConstraints(bottomMarginField, subc2);
        subPanel2.add(bottomMarginField);

        // Add tab to tabControl
        tabPane.addTab(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))), subPanel2);

        // Options tab
        JPanel subPanel3 = new JPanel();
        GridBagLayout subGridbag3 = new GridBagLayout();
        GridBagConstraints subc3 = new GridBagConstraints();
        subPanel3.setLayout(subGridbag3);

        // Header/footer checkbox
        headerFooterCheck = new JCheckBox(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // Header and footer printing starts checked until updateControls applies the stored value.
        headerFooterCheck.setSelected(true);
        subc3.gridx = 2;
        subc3.gridy = 2;
        subc3.gridwidth = 1;
        subc3.gridheight = 1;
        subc3.fill = GridBagConstraints.NONE;
        subc3.weightx = 0;
        subc3.weighty = 0;
        subc3.anchor = GridBagConstraints.WEST;
        subc3.insets = new Insets(10, 20, 0, 0);
        subGridbag3.setConstraints(headerFooterCheck, subc3);
        subPanel3.add(headerFooterCheck);

        // NestPanel 4
        JPanel nestPanel4 = new JPanel();
        GridBagLayout nestGridbag4 = new GridBagLayout();
        GridBagConstraints nestc4 = new GridBagConstraints();
        nestPanel4.setLayout(nestGridbag4);

        // Order label
        JLabel pageOrderLabel = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // nestc4 still has its default zero insets for this first label.
        nestc4.gridx = 0;
        nestc4.gridy = 0;
        nestc4.gridwidth = 1;
        nestc4.gridheight = 1;
        nestc4.fill = GridBagConstraints.NONE;
        nestc4.weightx = 0;
        nestc4.weighty = 0;
        nestc4.anchor = GridBagConstraints.WEST;
        nestGridbag4.setConstraints(pageOrderLabel, nestc4);
        nestPanel4.add(pageOrderLabel);

        // Page order combo
        String[] orderItems = {StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))), StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")))};
        pageOrderCombo = new JComboBox(orderItems);
        nestc4.gridx = 1;
        nestc4.gridy = 0;
        nestc4.gridwidth = 1;
        nestc4.gridheight = 1;
        nestc4.fill = GridBagConstraints.NONE;
        nestc4.weightx = 0;
        nestc4.weighty = 0;
        nestc4.anchor = GridBagConstraints.WEST;
        nestc4.insets = new Insets(0, 10, 0, 0);
        nestGridbag4.setConstraints(pageOrderCombo, nestc4);
        nestPanel4.add(pageOrderCombo);

        // Filler label
        JLabel pageOrderFiller = new JLabel(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        nestc4.gridx = 2;
        nestc4.gridy = 0;
        nestc4.gridwidth = 1;
        nestc4.gridheight = 1;
        // The filler takes all spare space with weights of 1, so the label and combo stay packed
        // at the left.
        nestc4.fill = GridBagConstraints.HORIZONTAL;
        nestc4.weightx = 1;
        nestc4.weighty = 1;
        nestc4.anchor = GridBagConstraints.NORTH;
        nestc4.insets = new Insets(0, 10, 0, 0);
        nestGridbag4.setConstraints(pageOrderFiller, nestc4);
        nestPanel4.add(pageOrderFiller);

        // Add nested panel
        subc3.gridx = 2;
        subc3.gridy = 4;
        subc3.gridwidth = 1;
        subc3.gridheight = 1;
        subc3.fill = GridBagConstraints.NONE;
        subc3.weightx = 0;
        subc3.weighty = 0;
        subc3.anchor = GridBagConstraints.NORTHWEST;
        subc3.insets = new Insets(10, 22, 0, 0);
        subGridbag3.setConstraints(nestPanel4, subc3);
        subPanel3.add(nestPanel4);

        // Background checkbox
        backgroundCheck = new JCheckBox(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // Row 3 places this check box above the page order panel, which was added earlier in row
        // 4; GridBagLayout positions by gridy, not by the order of add calls.
        subc3.gridx = 2;
        subc3.gridy = 3;
        subc3.gridwidth = 1;
        subc3.gridheight = 1;
        subc3.fill = GridBagConstraints.HORIZONTAL;
        subc3.weightx = 1;
        subc3.weighty = 0;
        subc3.anchor = GridBagConstraints.NORTH;
        subc3.insets = new Insets(10, 20, 0, 0);
        subGridbag3.setConstraints(backgroundCheck, subc3);
        subPanel3.add(backgroundCheck);
        tabPane.addTab(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))), subPanel3);

        // Place tab control into the panel
        c.gridx = 0;
        // The tab pane occupies row 0 of the outer panel and the buttons row 1.
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(tabPane, c);
        panel.add(tabPane);

        // Subpanel for buttons
        JPanel buttonPanel = new JPanel();
        GridBagLayout btnGridbag = new GridBagLayout();
        GridBagConstraints btnc = new GridBagConstraints();
        buttonPanel.setLayout(btnGridbag);

        // Print, Preview, Ok and Cancel buttons
        JButton printBtn = new JButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // Buttons run left to right in columns 0 to 3 (print, preview, OK, cancel), each with
        // 7-pixel side gaps.
        btnc.gridx = 0;
        btnc.gridy = 0;
        btnc.gridwidth = 1;
        btnc.gridheight = 1;
        btnc.fill = GridBagConstraints.NONE;
        btnc.weightx = 0;
        btnc.weighty = 0;
        btnc.anchor = GridBagConstraints.NORTH;
        btnc.insets = new Insets(10, 7, 0, 7);
        btnGridbag.setConstraints(printBtn, btnc);
        buttonPanel.add(printBtn);

        JButton previewBtn = new JButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        btnc.gridx = 1;
        btnc.gridy = 0;
        btnc.gridwidth = 1;
        btnc.gridheight = 1;
        btnc.fill = GridBagConstraints.NONE;
        btnc.weightx = 0;
        btnc.weighty = 0;
        btnc.anchor = GridBagConstraints.NORTH;
        btnc.insets = new Insets(10, 7, 0, 7);
        btnGridbag.setConstraints(previewBtn, btnc);
        buttonPanel.add(previewBtn);

        JButton okBtn = new JButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        btnc.gridx = 2;
        btnc.gridy = 0;
        btnc.gridwidth = 1;
        btnc.gridheight = 1;
        btnc.fill = GridBagConstraints.NONE;
        btnc.weightx = 0;
        btnc.weighty = 0;
        btnc.anchor = GridBagConstraints.NORTH;
        btnc.insets = new Insets(10, 7, 0, 7);
        btnGridbag.setConstraints(okBtn, btnc);
        buttonPanel.add(okBtn);

        JButton cancelBtn = new JButton(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        btnc.gridx = 3;
        btnc.gridy = 0;
        btnc.gridwidth = 1;
        btnc.gridheight = 1;
        btnc.fill = GridBagConstraints.NONE;
        btnc.weightx = 0;
        btnc.weighty = 0;
        btnc.anchor = GridBagConstraints.NORTH;
        btnc.insets = new Insets(10, 7, 0, 7);
        btnGridbag.setConstraints(cancelBtn, btnc);
        buttonPanel.add(cancelBtn);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTH;
        gridbag.setConstraints(buttonPanel, c);
        panel.add(buttonPanel);

        // Add event handlers
        okBtn.addActionListener(new ApplyActionListener(this));
        // Each listener receives this instance. The static invoke methods below let code outside
        // the class reach the private handlers.
        cancelBtn.addActionListener(new CancelActionListener(this));
        previewBtn.addActionListener(new PreviewActionListener(this));
        printBtn.addActionListener(new SaveActionListener(this));
        // The percent field gets an input verifier built with bounds 1 and 100; the fit field gets
        // none.
        percentField.setInputVerifier(new RangeVerifier(1, 100));

        // Initialize form's controls
        updateControls();
        return panel;
    }

    /**
     * Copies the fields into the controls. paperIndex must be a valid combo index, because
     * setSelectedIndex throws for a value past the end of the list.
     */
    private void updateControls() {
        paperCombo.setSelectedIndex(paperIndex);
        // Dividing by 72 turns stored values into the numbers shown. Example: paper width 612,
        // imageable width 468 and left margin 72 give left 1 and right (612 - 468 - 72) / 72 = 1.
        double left = leftMargin / 72;
        double top = topMargin / 72;
        // A zero paper width, as before any size has been stored, shows a right margin of 0.
        double right = paperWidth == 0 ? 0 : (paperWidth - imageableWidth - leftMargin) / 72;
        double bottom = (paperHeight - imageableHeight - topMargin) / 72;
        // Shows at most two decimals and no forced zeros, so 0.5 stays 0.5 and 1.0 shows as 1.
        // DecimalFormat uses the default locale's symbols.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        String leftMargin = df.format(left);
        String topMargin = df.format(top);
        String rightMargin = df.format(right);
        String bottomMargin = df.format(bottom);
        leftMarginField.setText(leftMargin);
        topMarginField.setText(topMargin);
        rightMarginField.setText(rightMargin);
        bottomMarginField.setText(bottomMargin);

        // The orientation radios follow the paper's shape, not the orientation field. readControls
        // stores swapped dimensions for landscape, so a stored 792 by 612 shows as landscape.
        if (paperWidth > paperHeight) {
            landscapeRadio.setSelected(true);
            portraitRadio.setSelected(false);
        } else {
            portraitRadio.setSelected(true);
            landscapeRadio.setSelected(false);
        }

        // Scales
        boolean scale = scaleMode.equals(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
        // Percent mode is recognized by the localized label that readControls stores for it; any
        // other mode selects the fit radio.
        percentRadio.setSelected(scale);
        fitRadio.setSelected(!scale);
        percentField.setText(Integer.toString(scalePercent));

        // Fit direction is recognized by the constant stored for fitTall. Any other mode, percent
        // included, shows fitWide with combo index 0.
        if (scaleMode.equals(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")))) {
            fitField.setText(Integer.toString(fitTall));
            fitModeCombo.setSelectedIndex(1);
        } else {
            fitField.setText(Integer.toString(fitWide));
            fitModeCombo.setSelectedIndex(0);
        }

        headerFooterCheck.setSelected(printHeaderFooter);
        // On a non-editable combo, setSelectedItem leaves the selection unchanged when the stored
        // text is not one of the items.
        pageOrderCombo.setSelectedItem(pageOrder);
        backgroundCheck.setSelected(printBackground);
    }

    /**
     * Parses the controls into the fields and returns 0, or -1 when any number fails to parse;
     * Settings is written only on 0. The steps must stay in this order because the orientation
     * swap and the imageable size both use the paper size read first. Other exceptions are logged
     * and do not change the result.
     */
    private int readControls() {
        int res = 0;
        int index = 0;

        // Paper size
        try {
            // Dimensions come from the selected entry; with an empty list the previous paper size
            // fields are kept.
            index = paperCombo.getSelectedIndex();

            if (paperSizes.size() > 0) {
                PaperSize size = paperSizes.get(index);
                paperWidth = size.getWidth();
                paperHeight = size.getHeight();
            }
        } catch (Exception ex) {
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
        }

        // Orientation
        try {
            // Landscape swaps the paper's dimensions. Example: 612 by 792 becomes width 792 and
            // height 612, with LANDSCAPE stored. A zero width skips the swap and stores PORTRAIT.
            if (landscapeRadio.isSelected() && paperWidth > 0) {
                // now swap width and height
                double val = paperWidth;
                paperWidth = paperHeight;
                paperHeight = val;
                setOrientation(PageFormat.LANDSCAPE);
            } else {
                setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception ex) {
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
        }

        // Margins
        double left = 0, right = 0, top = 0, bottom = 0;

        try {
            String leftText = leftMarginField.getText();
            String rightText = rightMarginField.getText();
            String topText = topMarginField.getText();
            String bottomText = bottomMarginField.getText();
            // All four start at zero. If one field fails to parse, the values parsed before it are
            // kept and the rest stay 0, but res of -1 keeps them out of Settings.
            left = right = top = bottom = 0;

            try {
                left = Double.parseDouble(leftText);
                right = Double.parseDouble(rightText);
                top = Double.parseDouble(topText);
                bottom = Double.parseDouble(bottomText);
            } catch (NumberFormatException ex) {
                // One warning covers any unparsable margin, and the fields after the failing one
                // are not parsed.
                ErrorReporter.reportWarning(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
                res = -1;
            }
        } catch (Exception ex) {
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
        }

        // Recalculate
        try {
            // Multiplying by 72 reverses updateControls. Example: width 612 with left 1 and right
            // 1 gives left margin 72 and imageable width 612 - 72 - 72 = 468. A zero or negative
            // paper width gives imageable width 0.
            double sizeRel = 72;
            leftMargin = left * sizeRel;
            topMargin = top * sizeRel;
            imageableWidth = paperWidth <= 0 ? 0 : (paperWidth - left * sizeRel - right * sizeRel);
            imageableHeight = paperHeight - top * sizeRel - bottom * sizeRel;
        } catch (Exception ex) {
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
        }

        // Scales
        if (percentRadio.isSelected()) {
            // Only the active mode's number is parsed; the other scale fields keep their earlier
            // values and are still written to Settings.
            try {
                // Percent mode stores the localized label, matching the comparison in
                // updateControls.
                scaleMode = StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")));
                String value = percentField.getText();

                try {
                    scalePercent = Integer.parseInt(value);
                } catch (NumberFormatException ex) {
                    ErrorReporter.reportWarning(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
                    res = -1;
                }
            } catch (Exception ex) {
                showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
            }
        } else {
            String value = fitField.getText();

            // Combo index 0 stores the fitWide count and index 1 the fitTall count, each with its
            // own mode constant that updateControls checks.
            if (fitModeCombo.getSelectedIndex() == 0) {
                try {
                    scaleMode = PageSetupDialog.decodeString(PageSetupDialog.xorChars(""));

                    try {
                        fitWide = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        ErrorReporter.reportWarning(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
                        res = -1;
                    }
                } catch (Exception ex) {
                    showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
                }
            } else {
                try {
                    scaleMode = PageSetupDialog.decodeString(PageSetupDialog.xorChars(""));

                    try {
                        fitTall = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        ErrorReporter.reportWarning(StringDecoder.getString(PageSetupDialog.decodeString(PageSetupDialog.xorChars(""))));
                        res = -1;
                    }
                } catch (Exception ex) {
                    showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
                }
            }
        }

        // Check box states need no parsing and never change res.
        printHeaderFooter = headerFooterCheck.isSelected();

        try {
            // The cast holds because the combo was built from a String array.
            pageOrder = (String) pageOrderCombo.getSelectedItem();
            printBackground = backgroundCheck.isSelected();
        } catch (Exception ex) {
            showError(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")), PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getClass().getName() + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + ex.getMessage());
        }

        // All or nothing: after any parse error none of these options change, although the fields
        // above may already hold new values. The paper index written is the combo position read at
        // the start.
        if (res == 0) {
            Settings.scaleModeOption().setText(scaleMode);
            Settings.scalePercentOption().setValue(scalePercent);
            Settings.fitWideOption().setValue(fitWide);
            Settings.fitTallOption().setValue(fitTall);
            Settings.headerFooterOption().setValue(printHeaderFooter);
            Settings.pageOrderOption().setText(pageOrder);
            Settings.backgroundOption().setValue(printBackground);
            Settings.paperWidthOption().setValue(paperWidth);
            Settings.paperHeightOption().setValue(paperHeight);
            Settings.leftMarginOption().setValue(leftMargin);
            Settings.topMarginOption().setValue(topMargin);
            Settings.imageableWidthOption().setValue(imageableWidth);
            Settings.imageableHeightOption().setValue(imageableHeight);
            Settings.orientationOption().setValue(orientation);
            Settings.paperIndexOption().setValue(index);
        }

        return res;
    }

    /**
     * Closes only when readControls returns 0; on bad input the window stays open after the
     * warning is reported.
     */
    private void applyAndClose() {
        int res = readControls();

        if (res == 0) {
            hideDialog();

            // An open preview goes back to page 0 and is rebuilt, so it shows the new layout.
            if (null != SPVFrame.previewWindow && SPVFrame.previewWindow.isVisible()) {
                SPVFrame.previewWindow.setPage(0);
                SPVFrame.previewWindow.rebuild();
                SPVFrame.previewWindow.refresh();
                SPVFrame.previewWindow.setVisible(true);
            }
        }
    }

    /**
     * Restores the fields from the snapshot taken by showDialog and hides the window; nothing is
     * written to Settings here. It needs showDialog to have run, because savedSetup is null before
     * that.
     */
    private void cancelChanges() {
        leftMargin = savedSetup.getLeftMargin();
        topMargin = savedSetup.getTopMargin();
        imageableHeight = savedSetup.getImageableHeight();
        imageableWidth = savedSetup.getImageableWidth();
        paperWidth = savedSetup.getPaperWidth();
        paperHeight = savedSetup.getPaperHeight();
        paperIndex = savedSetup.getPaperIndex();

        scaleMode = savedSetup.getScaleMode();
        scalePercent = savedSetup.getScalePercent();
        fitWide = savedSetup.getFitWide();
        fitTall = savedSetup.getFitTall();
        pageOrder = savedSetup.getPageOrder();
        printBackground = savedSetup.isPrintBackground();
        printHeaderFooter = savedSetup.isPrintHeaderFooter();
        hideDialog();
    }

    /**
     * With a visible preview, this refreshes it and stops there unless Constants.flowFlag is true.
     * If the flag is true, or no preview is visible, it asks the main frame to show the preview.
     */
    private void applyAndPreview() {
        int res = readControls();

        if (res == 0) {
            if (null != SPVFrame.previewWindow && SPVFrame.previewWindow.isVisible()) {
                SPVFrame.previewWindow.setPage(0);
                SPVFrame.previewWindow.rebuild();
                SPVFrame.previewWindow.refresh();
                SPVFrame.previewWindow.setVisible(true);

                if (!Constants.flowFlag) {
                    return;
                }
            }

            SPVFrame.mainFrame.showPreview();
        }
    }

    /**
     * Calls PrintService.print only when the controls parse without error.
     */
    private void applyAndSave() {
        int res = readControls();

        if (res == 0) {
            PrintService.print();
        }
    }

    /**
     * Reloads the paper size list, then copies every stored option into the fields. Both the
     * constructor and each showDialog call use it.
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();
        paperIndex = Settings.paperIndexOption().getValue();

        paperWidth = Settings.paperWidthOption().getValue();
        paperHeight = Settings.paperHeightOption().getValue();
        leftMargin = Settings.leftMarginOption().getValue();
        topMargin = Settings.topMarginOption().getValue();
        imageableWidth = Settings.imageableWidthOption().getValue();
        imageableHeight = Settings.imageableHeightOption().getValue();
        scaleMode = Settings.scaleModeOption().getText();
        scalePercent = Settings.scalePercentOption().getValue();
        fitWide = Settings.fitWideOption().getValue();
        fitTall = Settings.fitTallOption().getValue();
        pageOrder = Settings.pageOrderOption().getText();
        printBackground = Settings.backgroundOption().getValue();
        printHeaderFooter = Settings.headerFooterOption().getValue();
        orientation = Settings.orientationOption().getValue();
    }

    /**
     * Only writes the caption and message to SPVFrame.log, joined by constant text; nothing
     * appears on screen.
     */
    private static void showError(String caption, String error) {
        SPVFrame.log(PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + caption
                + PageSetupDialog.decodeString(PageSetupDialog.xorChars("")) + error);
    }

    /**
     * These static forwarders let other classes in the package trigger the private handlers on a
     * given instance.
     */
    static void invokeApplyAndClose(PageSetupDialog dialog) {
        dialog.applyAndClose();
    }

    static void invokeCancelChanges(PageSetupDialog dialog) {
        dialog.cancelChanges();
    }

    static void invokeApplyAndPreview(PageSetupDialog dialog) {
        dialog.applyAndPreview();
    }

    static void invokeApplyAndSave(PageSetupDialog dialog) {
        dialog.applyAndSave();
    }

    // First step of unmasking a string constant: single characters get an extra XOR
    private static char[] xorChars(String s) {
        // toCharArray returns a new array, so this method and decodeString can change it in place
        // without touching the literal.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x74;
        }
        return chars;
    }

    // Second step of unmasking a string constant: XOR with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Character i is XORed with the key picked by i % 5, so the key sequence repeats every
        // five characters; for example, positions 0 and 5 share a key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance, so equal results share one object.
        return new String(chars).intern();
    }

}
