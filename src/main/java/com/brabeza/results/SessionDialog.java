package com.brabeza.results;

import com.brabeza.DateFormatType;
import com.brabeza.TrackSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Multi-page dialog for editing the session settings.
 *
 * A single JDialog is reused between invocations: the first call to
 * {@link #open(java.awt.Frame)} creates the singleton, subsequent calls reuse it
 * after refreshing the components.
 */
public class SessionDialog extends JDialog implements ActionListener, ListSelectionListener {

    // Shared dialog instance persisted between calls.
    private static SessionDialog instance;
    private static JList pageList; // Sidebar listing the available pages.

    // Result code: 0 while the dialog is open, 1 after submit, 2 after cancel.
    public static int result = 2;

    // Command strings for the dialog buttons and hint texts for the type radios.
    private static final String cancelCommand;
    private static final String submitCommand;
    private static final String resetCommand;
    private static final String firstLabel;
    private static final String secondLabel;
    private static final String thirdLabel;
    // The currently visible panel and individual page containers.
    private static JPanel currentPage = null;
    private static OptionPanel pageOnePanel = null;
    private static OptionPanel pageTwoPanel = null;
    private static OptionPanel pageThreePanel = null;
    private static OptionPanel pageFourPanel = null;
    private static OptionPanel labelColumn = null;   // Left column inside page four (labels).
    private static OptionPanel inputColumn = null; // Right column inside page four (inputs).

    private static OptionPanel formRow = null;                // Horizontal container that keeps labels and inputs paired.
    private static int pageIndex = 0;                   // Track which page is selected for reset operations.
    // UI widgets grouped by the page on which they appear.
    private static NumberField quantityField = null;
    private static JRadioButton modeRadioFirst = null;
    private static JRadioButton modeRadioSecond = null;
    private static NumberField amountField = null;
    private static JComboBox amountUnitCombo = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox flagBox = null;
    private static JComboBox sideCombo = null;
    private static JCheckBox altFlagBox = null;
    private static JLabel hintLabel = null;             // Shows a hint for the selected type.
    private static JRadioButton typeRadioA = null;
    private static JRadioButton typeRadioB = null;
    private static JRadioButton typeRadioC = null;
    private static JRadioButton typeRadioD = null;
    private static ButtonGroup typeGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox dateCombo = null;
    private static JRadioButton formatRadioFirst = null;
    private static JRadioButton formatRadioSecond = null;
    private static JRadioButton formatRadioThird = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox extraBox = null;                 // When set, the date format is taken from the loaded track source.
    private static JCheckBox lockTypeBox = null;              // Disables the type radio buttons when selected.
    private static JCheckBox reportBox = null;
    private static TextInput nameInput = null;
    private static TextInput codeInput = null;
    private static TextInput numberInput = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox passwordBox = null;
    private static JLabel passwordLabel = null;         // Label paired with the password field when visibility is toggled.

    /* Fields to track the modified values. */
    private static Dimension fieldSize = new Dimension(180, 20); // Shared field size exposed to the listener classes.
    private static String mode;
    private static int quantity;
    private static int amountA, amountB;
    private static String side;
    private static boolean altFlag;
    private static boolean sessionFlag;

    private static String type;
    private static boolean lockType;
    private static boolean reportFlag;

    private static String datePattern;
    private static String formatMode;
    private static String dateSeparator;
    private static boolean extraFlag;

    private static String userName;
    private static String userCode;
    private static int userNumber;
    private static String password;

    private static boolean strictMode = false;          // When true enforces stricter validation on save.
    // Labels and action commands of the format radio buttons.
    private static final String formatKeyA;
    private static final String formatKeyB;
    private static final String formatKeyC;

    /**
     * Opens the dialog on the first page and blocks until the user chooses an
     * action.
     */
    public static boolean open(Frame frame) {
        return open(frame, 0);
    }

    /**
     * Opens the dialog and positions it on a specific page.
     */
    public static boolean open(Frame frame, int startPage) {
        if (result == 0) {
            return true;  // The dialog is already showing.
        }

        // Bind the fields to the current settings.
        if (!loadFields()) {
            result = 2;
            return false;
        }

        result = 0;  // Mark the dialog as open.

        if (instance == null) {
            instance = new SessionDialog(frame);
            if (RuntimeState.flag != 0) {
                refreshFields();
            }
        } else {
            refreshFields();
        }

        if (startPage == 3) {
            // Activate strict mode to tighten validation when jumping to page four.
            strictMode = true;
        }

        instance.showPage(startPage);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);

        return true;
    }

    // <editor-fold desc="String Decoding - Do not edit">
    private static final String[] strings = {
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars("")), decodeChars(xorChars("")),
            decodeChars(xorChars(""))
    };
    // </editor-fold>

    static {
        cancelCommand = StringDecoder.getString(decodeChars(xorChars("")));
        submitCommand = StringDecoder.getString(decodeChars(xorChars("")));
        resetCommand = StringDecoder.getString(decodeChars(xorChars("")));
        firstLabel = StringDecoder.getString(decodeChars(xorChars("")));
        secondLabel = StringDecoder.getString(decodeChars(xorChars("")));
        thirdLabel = StringDecoder.getString(decodeChars(xorChars("")));
        formatKeyA = StringDecoder.getString(decodeChars(xorChars("")));
        formatKeyB = StringDecoder.getString(decodeChars(xorChars("")));
        formatKeyC = StringDecoder.getString(decodeChars(xorChars("")));
    }

    /**
     * Private constructor handles the bulk of the UI assembly once the singleton
     * is created.
     */
    private SessionDialog(Frame frame) {
        super(frame, StringDecoder.getString(strings[28]), true);
        buildDialog();
    }


    /**
     * Reads the persisted settings into the dialog's fields.
     */
    private static boolean loadFields() {
        // Mirror each persisted setting into the corresponding field.
        mode = Settings.mode().getText();
        quantity = Settings.quantity().getValue();
        amountA = Settings.amountA().getValue();
        amountB = Settings.amountB().getValue();
        side = Settings.side().getText();
        altFlag = Settings.altFlag().getValue();
        sessionFlag = Settings.sessionFlag().getValue();
        type = Settings.type().getText();
        lockType = Settings.lockType().getValue();
        reportFlag = Settings.reportFlag().getValue();
        extraFlag = Settings.extraFlag().getValue();

        // Take the date format from the loaded track source when enabled.
        TrackSource ts = SPVFrame.getTrackSource();
        if (extraFlag && ts != null) {
            DateFormatType dft = ts.getDateFormat();
            // Pick the format key and mode from the track's date component order.
            String formatKey;
            switch (DateFormatTypeMap.formatIndex[dft.getFormatFirst().ordinal()]) {
                case 1:
                    formatKey = formatKeyA;
                    formatMode = strings[18];
                    if (RuntimeState.flag == 0) {
                        break;
                    }
                case 2:
                    formatKey = formatKeyB;
                    formatMode = strings[16];
                    if (RuntimeState.flag == 0) {
                        break;
                    }
                default:
                    formatKey = formatKeyC;
                    formatMode = strings[17];
                    break;
            }

            // Derive the date pattern and separator from the track.
            datePattern = DateFormats.formatPattern(dft.getValue(), formatKey);
            dateSeparator = dft.getDateSeparator();
            if (RuntimeState.flag != 0) {
                datePattern = Settings.dateFormat().getText();
                dateSeparator = Settings.dateSeparator().getText();
                formatMode = Settings.formatMode().getText();
            }
        } else {
            datePattern = Settings.dateFormat().getText();
            dateSeparator = Settings.dateSeparator().getText();
            formatMode = Settings.formatMode().getText();
        }

        userName = Settings.userName().getText();
        userCode = Settings.userCode().getText();
        userNumber = Settings.userNumber().getValue();
        password = Settings.password().getText();

        // Rebuild the date format choices.
        updateDateFormatOptions();

        return true;
    }

    /**
     * Persists the control states back into the global settings and performs
     * some light validation before confirming the dialog.
     */
    private static boolean saveFields() {
        // Pull data from the form controls.
        userName = nameInput.getText();
        userCode = codeInput.getText();
        try {
            userNumber = Integer.parseInt(numberInput.getText());
        } catch (NumberFormatException e) {
            // no whole number typed: keep the stored one
            userNumber = Settings.userNumber().getValue();
        }

        // When strict mode is active enforce additional length checks for the user credential fields.
        if (strictMode) {
            if (userName.isBlank() || userName.length() < 6) {
                ErrorReporter.report(20, strings[27]);
                return false;
            }
            if (userCode.length() < 3) {
                ErrorReporter.report(20, strings[27]);
                return false;
            }
        }

        // Only take the typed password when its checkbox is selected.
        if (passwordBox.isSelected()) {
            password = new String(passwordField.getPassword());
            if (RuntimeState.flag != 0) {
                password = Settings.password().getValue();
            }
        } else {
            password = Settings.password().getValue();
        }

        // Map the radio selections into the canonical mode descriptors.
        mode = modeGroup.getSelection().getActionCommand();
        if (mode.equals(StringDecoder.getString(strings[24]))) {
            String selection = (String) amountUnitCombo.getSelectedItem();
            String amount = amountField.getText();
            if (selection.equals(StringDecoder.getString(strings[23]))) {
                amountA = (amount.length() > 0) ? Integer.parseInt(amount) : 1;
                mode = strings[26];
                if (RuntimeState.flag != 0) {
                    amountB = (amount.length() > 0) ? Integer.parseInt(amount) : 1;
                    mode = strings[25];
                }
            } else {
                amountB = (amount.length() > 0) ? Integer.parseInt(amount) : 1;
                mode = strings[25];
            }
        }

        // Read the remaining values.
        quantity = (quantityField.getText().length() > 0) ? Integer.parseInt(quantityField.getText()) : 1;
        side = (String) sideCombo.getSelectedItem();
        altFlag = altFlagBox.isSelected();
        sessionFlag = flagBox.isSelected();

        type = typeGroup.getSelection().getActionCommand();
        lockType = lockTypeBox.isSelected();
        reportFlag = reportBox.isSelected();

        // Capture the currently selected format mode and associated display options.
        formatMode = formatGroup.getSelection().getActionCommand();
        String newMode;
        formatSelection:
        {
            if (formatMode.equals(formatKeyA)) {
                newMode = strings[18];
                if (RuntimeState.flag == 0) {
                    break formatSelection;
                }
            }
            if (formatMode.equals(formatKeyB)) {
                newMode = strings[16];
                if (RuntimeState.flag != 0) {
                    newMode = strings[17];
                }
            } else {
                newMode = strings[17];
            }
        }

        // Update the format selection metadata before calculating the display string.
        Settings.formatMode().setText(newMode);
        datePattern = DateFormats.formatPattern(dateCombo.getSelectedIndex(), newMode);
        dateSeparator = (String) separatorCombo.getSelectedItem();
        extraFlag = extraBox.isSelected();

        // Bound quantity and amount fields to safe ranges before persisting them.
        if (quantity < 1) {
            quantity = 1;
        }
        if (quantity > 100) {
            quantity = 100;
        }
        amountA = (amountA < 1) ? 1 : amountA;
        amountB = (amountB < 1) ? 1 : amountB;

        // Serialize the captured values back into the settings model.
        Settings.mode().setText(mode);
        Settings.quantity().setValue(quantity);
        Settings.amountA().setValue(amountA);
        Settings.amountB().setValue(amountB);

        Settings.side().setText(side);
        Settings.altFlag().setValue(altFlag);
        Settings.sessionFlag().setValue(sessionFlag);

        Settings.type().setText(type);

        Settings.dateFormat().setText(datePattern);
        Settings.dateSeparator().setText(dateSeparator);
        Settings.dateSeparator().setText(dateSeparator);
        Settings.extraFlag().setValue(extraFlag);
        Settings.lockType().setValue(lockType);
        Settings.reportFlag().setValue(reportFlag);

        Settings.userName().setText(userName);
        Settings.userCode().setText(userCode);
        Settings.userNumber().setValue(userNumber);
        Settings.password().setText(password);

        return true;
    }

    /**
     * Central event dispatcher for the various buttons and checkboxes exposed
     * in the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals(cancelCommand)) {
            strictMode = false;
            setVisible(false);
            result = 2;
            if (RuntimeState.flag == 0) {
                return;
            }
        }
        if (command.equals(submitCommand)) {
            if (!saveFields()) {
                return;  // Abort when validation prevented the save.
            }
            strictMode = false;
            setVisible(false);
            result = 1;

            if (RuntimeState.flag == 0) {
                return;
            }
        }
        if (command.equals(resetCommand)) {
            strictMode = false;
            int selectionResult = JOptionPane.showConfirmDialog(this, StringDecoder.getString(strings[33]) + StringDecoder.getString(strings[32]), StringDecoder.getString(strings[31]), JOptionPane.YES_NO_CANCEL_OPTION);

            switch (selectionResult) {
                case JOptionPane.YES_OPTION:
                    resetSettings(0);
                    resetSettings(1);
                    resetSettings(2);
                    resetSettings(3);
                    currentPage.revalidate();
                    currentPage.repaint();
                    if (RuntimeState.flag != 0) {
                        resetSettings(pageIndex);
                        currentPage.revalidate();
                        currentPage.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetSettings(pageIndex);
                    currentPage.revalidate();
                    currentPage.repaint();
                    break;
            }
            if (RuntimeState.flag == 0) {
                return;
            }

        }

        if (command.equals(StringDecoder.getString(strings[5]))) {
            setTypeRadiosEnabled();
            if (lockTypeBox.isSelected()) {
                ErrorReporter.report(10, strings[30]);
            }
        }
    }

    /** Enables or disables the field type radio buttons based on the lock checkbox. */
    private static void setTypeRadiosEnabled() {
        boolean enable = !lockTypeBox.isSelected();
        typeRadioA.setEnabled(enable);
        typeRadioB.setEnabled(enable);
        typeRadioC.setEnabled(enable);
        typeRadioD.setEnabled(enable);
    }

    /**
     * Swaps the active page within the content pane.  The sidebar keeps track of
     * the index and the method updates the layout accordingly.
     */
    private void showPage(int index) {
        if (null != currentPage) {
            getContentPane().remove(currentPage);
        }

        pageIndex = index;

        switch (pageIndex) {
            case 0:
                currentPage = pageOnePanel;
                if (RuntimeState.flag == 0) {
                    break;
                }
            case 1:
                currentPage = pageTwoPanel;
                if (RuntimeState.flag == 0) {
                    break;
                }
            case 2:
                currentPage = pageThreePanel;
                if (RuntimeState.flag == 0) {
                    break;
                }
            case 3:
                currentPage = pageFourPanel;
        }

        getContentPane().add(currentPage, strings[15]);
        pageList.setSelectedIndex(pageIndex);
        currentPage.revalidate();
        currentPage.repaint();
    }

    /**
     * Listener callback from the sidebar JList.
     */
    public void valueChanged(ListSelectionEvent e) {
        showPage(pageList.getSelectedIndex());
    }

    /** Restores the relevant defaults for the specified page index. */
    private void resetSettings(int pageIndex) {
        switch (pageIndex) {
            case 0:
                Settings.mode().reset();
                Settings.quantity().reset();
                Settings.amountA().reset();
                Settings.amountB().reset();
                Settings.side().reset();
                Settings.altFlag().reset();
                Settings.sessionFlag().reset();
                if (RuntimeState.flag == 0) {
                    break;
                }
            case 1:
                Settings.type().reset();
                Settings.lockType().reset();
                Settings.reportFlag().reset();
                if (RuntimeState.flag == 0) {
                    break;
                }
            case 2:
                Settings.dateFormat().reset();
                Settings.extraFlag().reset();
                if (RuntimeState.flag == 0) {
                    break;
                }
            case 3:
                Settings.userName().reset();
                Settings.userCode().reset();
                Settings.userNumber().reset();
                Settings.password().reset();
                break;
        }
        // Reload the dialog model after resetting.
        loadFields();
        refreshFields();
    }

    /** Copies the persisted configuration back into every visible control. */
    private static void refreshFields() {
        boolean enableAmount = mode.equals(StringDecoder.getString(strings[29]));
        modeRadioFirst.setSelected(enableAmount);
        modeRadioSecond.setSelected(!enableAmount);
        quantityField.setText(Integer.toString(quantity));

        if (mode.equals(strings[25])) {
            amountField.setText(Integer.toString(amountB));
            amountUnitCombo.setSelectedItem(StringDecoder.getString(strings[45]));
            if (RuntimeState.flag != 0) {
                amountField.setText(Integer.toString(amountA));
                amountUnitCombo.setSelectedItem(StringDecoder.getString(strings[23]));
            }
        } else {
            amountField.setText(Integer.toString(amountA));
            amountUnitCombo.setSelectedItem(StringDecoder.getString(strings[23]));
        }

        sideCombo.setSelectedItem(side);
        altFlagBox.setSelected(altFlag);
        flagBox.setSelected(sessionFlag);

        typeSelection:
        {
            if (type.equals(StringDecoder.getString(strings[3]))) {
                typeRadioB.setSelected(true);
                if (RuntimeState.flag == 0) {
                    break typeSelection;
                }
            }
            if (type.equals(StringDecoder.getString(strings[6]))) {
                typeRadioC.setSelected(true);
                if (RuntimeState.flag == 0) {
                    break typeSelection;
                }
            }

            if (type.equals(StringDecoder.getString(strings[2]))) {
                typeRadioD.setSelected(true);
                if (RuntimeState.flag != 0) {
                    typeRadioA.setSelected(true);
                }
            } else {
                typeRadioA.setSelected(true);
            }
        }

        // Refresh the format-mode selector from the loaded fields (the track's, when taken from it).
        formatRadioFirst.setSelected(formatMode.equals(strings[18]));
        formatRadioSecond.setSelected(formatMode.equals(strings[16]));
        formatRadioThird.setSelected(formatMode.equals(strings[17]));

        // Apply the calculated date pattern and selected separator.
        int format = DateFormats.findFormatIndex(datePattern);
        if (format != -1) {
            dateCombo.setSelectedIndex(format);
            if (RuntimeState.flag != 0) {
                dateCombo.setSelectedItem(DateFormats.patternFor(formatMode));
            }
        } else {
            dateCombo.setSelectedItem(DateFormats.patternFor(formatMode));
        }
        separatorCombo.setSelectedItem(dateSeparator);

        lockTypeBox.setSelected(lockType);
        setTypeRadiosEnabled();
        reportBox.setSelected(reportFlag);

        nameInput.setText(userName);
        codeInput.setText(userCode);
        numberInput.setText(Integer.toString(userNumber));

        if (Settings.password().isBlank()) {
            password = "";
        }
        passwordBox.setSelected(!password.equals(""));
        passwordField.setText(password);

        updateFieldVisibility();
    }

    /**
     * Assembles the shared layout used by every page.  This includes the
     * sidebar navigation, the stacked page content, and the command row at the
     * bottom of the dialog.
     */
    private void buildDialog() {
        setResizable(false);
        setSize(
                (int) ButtonFactory.scaled(430.0F)
                , (int) ButtonFactory.scaled(320.0F)
        );

        // Sidebar that lets the user jump directly between the four pages.
        Vector options = new Vector();
        options.add(StringDecoder.getString(strings[35]));
        options.add(StringDecoder.getString(strings[38]));
        options.add(StringDecoder.getString(strings[22]));
        options.add(StringDecoder.getString(strings[10]));

        pageList = new JList(options);
        JScrollPane listScroller = new JScrollPane(pageList);
        listScroller.setPreferredSize(new Dimension(120, 40));
        listScroller.setAlignmentX(LEFT_ALIGNMENT);

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));

        JLabel pageListLabel = new JLabel(StringDecoder.getString(strings[34]));
        pageListLabel.setLabelFor(pageList);
        listPanel.add(pageListLabel);
        listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        listPanel.add(listScroller);
        listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        buildPages();
        showPage(0);  // Default to the first page.

        // Command buttons (reset, cancel, submit) live under the page content.
        JPanel buttonArea = new JPanel();
        buttonArea.setLayout(new BoxLayout(buttonArea, BoxLayout.LINE_AXIS));
        buttonArea.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        buttonArea.add(Box.createHorizontalGlue());

        // Create and add the buttons.
        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton submitButton = createButton(submitCommand);

        // Lay out the buttons from left to right.
        buttonArea.add(resetButton);
        buttonArea.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonArea.add(submitButton);
        buttonArea.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonArea.add(cancelButton);

        // Add the panes to this dialog's content pane.
        Container pane = getContentPane();
        pane.add(listPanel, strings[37]);
        pane.add(currentPage, strings[15]);
        pane.add(buttonArea, strings[36]);
        pageList.addListSelectionListener(this);

        getRootPane().setDefaultButton(submitButton);
        refreshFields();
    }

    /** Populates the individual tab panels with their controls and layouts. */
    private void buildPages() {
        double factor = 1.0;
        if (ButtonFactory.isSupportedLocale()) {
            factor = 1.3;
        }

        // Common row size shared by all of the option rows.
        Dimension swatchSize = new Dimension((int) (ButtonFactory.scaled(220.0F) * factor), 30);

        // All page panels get some consistent spacing between their internal rows.
        int structureSize = 12;

        buildPageOne(swatchSize, structureSize);
        buildPageTwo(swatchSize, structureSize);
        buildPageThree(swatchSize, structureSize);
        buildPageFour(swatchSize, structureSize);
    }

    /**
     * Page four collects the user name, code, number and an optional password.
     * The password controls are shown only when their checkbox is selected.
     */
    private void buildPageFour(Dimension swatchSize, int structureSize) {
        pageFourPanel = createPage();

        int leftSize = (int) ButtonFactory.scaled(65.0F);
        int rightSize = (int) ButtonFactory.scaled(160.0F);
        int columnHeight = (int) ButtonFactory.scaled(150.0F);
        int fieldGap = (int) ButtonFactory.scaled(15.0F);

        labelColumn = new OptionPanel(new Dimension(leftSize, columnHeight), 1);
        inputColumn = new OptionPanel(new Dimension(rightSize, columnHeight), 1);
        formRow = new OptionPanel(new Dimension((int) swatchSize.getWidth(), 200), 0);

        // Add the name text-field.
        labelColumn.addComponent(ButtonFactory.verticalGap((int) ButtonFactory.scaled(4.0F)));
        labelColumn.addText(StringDecoder.getString(strings[14]));
        labelColumn.addComponent(ButtonFactory.verticalGap(fieldGap));
        nameInput = new TextInput(this, null);
        inputColumn.addComponent(nameInput);
        inputColumn.addComponent(ButtonFactory.defaultVerticalGap());

        // Add the code text-field.
        labelColumn.addText(StringDecoder.getString(strings[8]));
        labelColumn.addComponent(ButtonFactory.verticalGap(fieldGap));
        codeInput = new TextInput(this, null);
        inputColumn.addComponent(codeInput);
        inputColumn.addComponent(ButtonFactory.defaultVerticalGap());

        // Add the number text-field.
        labelColumn.addText(StringDecoder.getString(strings[9]));
        labelColumn.addComponent(ButtonFactory.verticalGap(fieldGap));
        numberInput = new TextInput(this, null);
        inputColumn.addComponent(numberInput);
        inputColumn.addComponent(ButtonFactory.defaultVerticalGap());

        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);

        passwordBox = new JCheckBox(StringDecoder.getString(strings[12]));
        passwordBox.addActionListener(new DebugListener(this));

        passwordLabel = new JLabel(StringDecoder.getString(strings[13]) + strings[11]);

        formRow.addComponent(labelColumn);
        formRow.addComponent(inputColumn);

        pageFourPanel.addComponents(new Component[]{
                createLabel(StringDecoder.getString(strings[10])), Box.createVerticalStrut(structureSize),
                formRow, passwordBox
        });
    }

    /**
     * Shows or hides the password controls depending on the current state of the
     * password checkbox.
     */
    private static void updateFieldVisibility() {
        if (passwordBox.isSelected()) {
            labelColumn.addComponent(passwordLabel);
            inputColumn.addComponent(passwordField);
            if (RuntimeState.flag != 0) {
                labelColumn.remove(passwordLabel);
                inputColumn.remove(passwordField);
            }
        } else {
            labelColumn.remove(passwordLabel);
            inputColumn.remove(passwordField);
        }
        labelColumn.revalidate();
        labelColumn.repaint();
        formRow.revalidate();
        formRow.repaint();
    }

    /** Builds page one, which holds the mode, quantity and amount settings. */
    private void buildPageOne(Dimension swatchSize, int structureSize) {
        pageOnePanel = createPage();

        OptionPanel modeRadios = new OptionPanel(swatchSize, 0);
        OptionPanel amountSelection = new OptionPanel(swatchSize, 0);

        // First mode radio with its quantity field.
        modeRadioFirst = modeRadios.addRadio(
                StringDecoder.getString(strings[29]),
                mode.equals(StringDecoder.getString(strings[29]))
        );
        StringBuffer text = new StringBuffer(modeRadioFirst.getText());
        text.append(strings[11]);
        modeRadioFirst.setText(text.toString());

        modeRadios.addText(StringDecoder.getString(strings[41]));
        quantityField = modeRadios.addNumberField(Integer.toString(quantity), 1, 100, 3);
        modeRadios.addText(StringDecoder.getString(strings[48]));
        modeRadios.setLayout(
                new BoxLayout(modeRadios, BoxLayout.X_AXIS)
        );

        // Second mode radio with its amount field and unit selector.
        if (amountA < 1) {
            amountA = 0;
        }
        if (amountB < 1) {
            amountB = 0;
        }
        modeRadioSecond = amountSelection.addRadio(
                StringDecoder.getString(strings[24]),
                mode.equals(strings[26]) || mode.equals(strings[25])
        );
        text = new StringBuffer(modeRadioSecond.getText());
        text.append(strings[11]);
        modeRadioSecond.setText(text.toString());

        amountSelection.addText(StringDecoder.getString(strings[42]));
        Vector units = new Vector();
        units.add(StringDecoder.getString(strings[23]));
        units.add(StringDecoder.getString(strings[45]));

        String currentValue;
        String currentUnit;
        if (mode.equals(strings[25])) {
            currentValue = Integer.toString(amountB);
            currentUnit = StringDecoder.getString(strings[45]);
            if (RuntimeState.flag != 0) {
                currentValue = Integer.toString(amountA);
                currentUnit = StringDecoder.getString(strings[23]);
            }
        } else {
            currentValue = Integer.toString(amountA);
            currentUnit = StringDecoder.getString(strings[23]);
        }
        amountField = amountSelection.addNumberField(currentValue, 1, 100, 3);
        amountSelection.addText(" ");

        amountUnitCombo = amountSelection.addComboBox(units, currentUnit);
        amountUnitCombo.addItemListener(new AmountUnitListener(this));

        // Pre-select the correct radio button in the mode group.
        modeRadioFirst.setSelected(mode.equals(StringDecoder.getString(strings[29])));
        modeRadioSecond.setSelected(!modeRadioFirst.isSelected());
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioFirst);
        modeGroup.add(modeRadioSecond);

        // Session toggles and side selection.
        OptionPanel pane2 = new OptionPanel(swatchSize, 0);
        OptionPanel pane3 = new OptionPanel(swatchSize, 0);
        OptionPanel pane4 = new OptionPanel(swatchSize, 0);
        flagBox = pane2.addCheckBox(StringDecoder.getString(strings[47]), sessionFlag);

        Vector vsides = new Vector();
        vsides.add(StringDecoder.getString(strings[40]));
        vsides.add(StringDecoder.getString(strings[39]));
        pane3.addText(StringDecoder.getString(strings[46]));
        sideCombo = pane3.addComboBox(vsides, side);
        pane3.addText(StringDecoder.getString(strings[43]));

        altFlagBox = pane4.addCheckBox(StringDecoder.getString(strings[44]), altFlag);

        pageOnePanel.addComponents(new Component[]{
                createLabel(StringDecoder.getString(strings[49])), Box.createVerticalStrut(structureSize),
                modeRadios, amountSelection, pane2, pane3, pane4
        });
    }

    /** Builds page two, which captures the active field type and related flags. */
    private void buildPageTwo(Dimension swatchSize, int structureSize) {
        pageTwoPanel = createPage();
        OptionPanel paneA = new OptionPanel(swatchSize, 0);
        String key = StringDecoder.getString(strings[7]);
        String keyB = StringDecoder.getString(strings[3]);
        String keyC = StringDecoder.getString(strings[6]);
        String keyD = StringDecoder.getString(strings[2]);
        String header = "";
        headerSelection:
        {
            if (type.equals(key)) {
                header = "";
                if (RuntimeState.flag == 0) {
                    break headerSelection;
                }
            }
            if (type.equals(keyB)) {
                header = firstLabel;
                if (RuntimeState.flag == 0) {
                    break headerSelection;
                }
            }
            if (type.equals(keyC)) {
                header = secondLabel;
                if (RuntimeState.flag == 0) {
                    break headerSelection;
                }
            }
            if (type.equals(keyD)) {
                header = thirdLabel;
            }
        }

        hintLabel = paneA.addIconLabel(header, new ImageIcon(ButtonFactory.getAppDataPath() + strings[1]));
        typeRadioA = paneA.addRadio(key, type.equals(key));
        typeRadioB = paneA.addRadio(keyB, type.equals(keyB));
        typeRadioC = paneA.addRadio(keyC, type.equals(keyC));
        typeRadioD = paneA.addRadio(keyD, type.equals(keyD));

        typeGroup = new ButtonGroup();
        typeGroup.add(typeRadioA);
        typeGroup.add(typeRadioB);
        typeGroup.add(typeRadioC);
        typeGroup.add(typeRadioD);

        typeRadioA.addActionListener(new TypeRadioListenerA(this));
        typeRadioB.addActionListener(new TypeRadioListenerB(this));
        typeRadioC.addActionListener(new TypeRadioListenerC(this));
        typeRadioD.addActionListener(new TypeRadioListenerD(this));

        OptionPanel pane2 = new OptionPanel(swatchSize, 0);
        lockTypeBox = pane2.addCheckBox(StringDecoder.getString(strings[5]), lockType);
        lockTypeBox.addActionListener(this);

        OptionPanel pane3 = new OptionPanel(swatchSize, 0);
        reportBox = pane3.addCheckBox(StringDecoder.getString(strings[0]), reportFlag);

        pageTwoPanel.addComponents(new Component[]{
                createLabel(StringDecoder.getString(strings[4])), Box.createVerticalStrut(structureSize),
                hintLabel, typeRadioA, typeRadioB, typeRadioC, typeRadioD, pane2, pane3
        });
    }

    /** Builds page three, which exposes date formatting preferences. */
    private void buildPageThree(Dimension swatchSize, int structureSize) {
        pageThreePanel = createPage();
        pageThreePanel.add(createLabel(StringDecoder.getString(strings[22])));
        pageThreePanel.add(Box.createVerticalStrut(structureSize));

        pageThreePanel.addText(StringDecoder.getString(strings[19]));
        formatRadioFirst = pageThreePanel.addRadio(formatKeyA, false);
        formatRadioSecond = pageThreePanel.addRadio(formatKeyB, false);
        formatRadioThird = pageThreePanel.addRadio(formatKeyC, false);
        FormatRadioListener frl = new FormatRadioListener(this);
        formatRadioFirst.addActionListener(frl);
        formatRadioSecond.addActionListener(frl);
        formatRadioThird.addActionListener(frl);
        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioFirst);
        formatGroup.add(formatRadioSecond);
        formatGroup.add(formatRadioThird);

        String initialValue = Settings.dateFormat().getText();
        String separator = Settings.dateSeparator().getText();
        Vector formats = DateFormats.formatAll(
                Calendar.getInstance().getTime(), Settings.formatMode().getText()
        );
        OptionPanel pane2 = new OptionPanel(swatchSize, 0);
        dateCombo = pane2.addComboBox(formats, initialValue);
        OptionPanel pane3 = new OptionPanel(swatchSize, 0);
        pane3.addText(strings[21]);
        separatorCombo = pane3.addComboBox(StringDecoder.dateSeparators, separator);
        separatorCombo.addItemListener(new CurrencyListener(this, separator));

        pageThreePanel.add(pane3);
        pageThreePanel.add(pane2);
        pageThreePanel.add(Box.createVerticalStrut(structureSize));

        OptionPanel pane5 = new OptionPanel(swatchSize, 0);
        extraBox = pane5.addCheckBox(strings[20], extraFlag);
        pageThreePanel.add(extraBox);
    }

    /**
     * Convenience factory that produces dialog pages with consistent defaults.
     */
    private OptionPanel createPage() {
        OptionPanel pane = new OptionPanel(
                new Dimension(240, 200), 1
        );
        pane.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return pane;
    }

    /**
     * Centralizes button creation so each command receives the same listener.
     */
    private JButton createButton(String command) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /** Creates the heading label shown at the top of every page. */
    private JLabel createLabel(String title) {
        JLabel label = new JLabel(title);
        label.setFont(
                new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize())
        );
        return label;
    }

    /** Rebuilds the date format choices for the selected format mode. */
    private static void updateDateFormatOptions() {
        if (null != dateCombo) {
            String format;
            formatSelection:
            {
                if (formatRadioFirst.isSelected()) {
                    format = strings[18];
                    if (RuntimeState.flag == 0) {
                        break formatSelection;
                    }
                }
                if (formatRadioSecond.isSelected()) {
                    format = strings[16];
                    if (RuntimeState.flag != 0) {
                        format = strings[17];
                    }
                } else {
                    format = strings[17];
                }
            }

            int index = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            Vector formats = DateFormats.formatAll(
                    Calendar.getInstance().getTime(), format
            );
            Iterator it = formats.iterator();
            fill:
            {
                // Add each date pattern to the combo box.
                while (it.hasNext()) {
                    String next = (String) it.next();
                    dateCombo.addItem(next);
                    if (RuntimeState.flag != 0) {
                        break fill;
                    }
                }

                if (index != -1) {
                    dateCombo.setSelectedIndex(index);
                    if (RuntimeState.flag == 0) {
                        return;
                    }
                }
            }
            dateCombo.setSelectedItem(DateFormats.patternFor(format));
        }
    }

    // Accessors used by the listener classes.
    static void refreshVisibility() {
        updateFieldVisibility();
    }

    static int getAmountB() {
        return amountB;
    }

    static NumberField getAmountField() {
        return amountField;
    }

    static int getAmountA() {
        return amountA;
    }

    static JLabel getHintLabel() {
        return hintLabel;
    }

    static String getFirstLabel() {
        return firstLabel;
    }

    static String getSecondLabel() {
        return secondLabel;
    }

    static String getThirdLabel() {
        return thirdLabel;
    }

    static void refreshDateFormatOptions() {
        updateDateFormatOptions();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    /*
     * String Decoder
     */
    // <editor-fold desc="Do not edit these methods">
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 22;
        return chars;
    }

    private static String decodeChars(char[] chars) {
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = '\023';
                    break;  // 19
                case 1:
                    mask = '1';
                    break;  // 49
                case 2:
                    mask = '&';
                    break;  // 38
                case 3:
                    mask = 'K';
                    break;  // 75
                default:
                    mask = 22;
                    break;  // 22
            }
            chars[pos] ^= mask;
            pos++;
        }
        return new String(chars).intern();
    }
    // </editor-fold>
}
