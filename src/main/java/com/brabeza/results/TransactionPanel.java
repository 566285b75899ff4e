/*
 * A four-page Swing form that collects a dated update for an AnnotationTarget and applies it as a
 * Transaction. Page 0 offers three radio choices, and submitting there moves to page 1, 2 or 3.
 * Each of those pages reuses the same static rows, fields, combo box and status button, with
 * different labels and inputs. showPage empties the shared rows, calls one page builder and then
 * layoutButtons; actionPerformed routes the submit, back and help buttons. On pages 1 to 3,
 * submitTransaction reads the fields that match the page and the chosen radio button, applies the
 * Transaction to the target stored by setSession, and reports the first error or a success
 * message.
 */
package com.brabeza.results;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.AnnotationTarget;
import com.brabeza.Duration;
import com.brabeza.DurationUnit;

public class TransactionPanel extends OptionPanel implements ActionListener {
    public static int startPage = 2;
    /**
     * Action command strings that actionPerformed and submitTransaction compare against; each
     * comes from a literal passed through xorChars, then decodeString, then
     * StringDecoder.getString.
     */
    private static final String buyCommand = StringDecoder.getString(decodeString(xorChars("")));
    private static final String sellCommand = StringDecoder.getString(decodeString(xorChars("")));
    private static final String cancelCommand = StringDecoder.getString(decodeString(xorChars("")));
    private static final String backCommand = StringDecoder.getString(decodeString(xorChars("")));
    private static final String submitCommand = StringDecoder.getString(decodeString(xorChars("")));
    private static final String helpCommand = StringDecoder.getString(decodeString(xorChars("")));
    /**
     * The five option strings fill optionList in this order, and the selected combo index is later
     * passed to DurationUnit.getInstance, so the order here fixes which unit each entry means.
     */
    private static final String firstOption = StringDecoder.getString(decodeString(xorChars("")));
    private static final String secondOption = StringDecoder.getString(decodeString(xorChars("")));
    private static final String middleOption = StringDecoder.getString(decodeString(xorChars("")));
    private static final String thirdOption = StringDecoder.getString(decodeString(xorChars("")));
    private static final String fourthOption = StringDecoder.getString(decodeString(xorChars("")));
    /**
     * Text of the shared status button: setAlternateStatus switches between the two, and
     * resetStatus restores the default one.
     */
    private static final String defaultButtonText = StringDecoder.getString(decodeString(xorChars("")));
    private static final String alternateButtonText = StringDecoder.getString(decodeString(xorChars("")));

    /**
     * Shared item list for every combo box built on pages 1 to 3; each builder passes secondOption
     * as the initial selection.
     */
    private static Vector<String> optionList = new Vector<String>();

    static {
        optionList.add(firstOption);
        optionList.add(secondOption);
        optionList.add(middleOption);
        optionList.add(thirdOption);
        optionList.add(fourthOption);
    }

    /**
     * Set by the constructor; showPage and the builders add components through it, so they throw
     * NullPointerException if called before a TransactionPanel exists.
     */
    private static TransactionPanel instance = null;
    private static OptionPanel pageOnePanel = null;
    private static OptionPanel pageTwoPanel = null;
    private static OptionPanel pageThreePanel = null;
    private static OptionPanel pageFourPanel = null;
    private static OptionPanel buttonPanel = null;
    private static ButtonGroup actionGroup = null;
    private static JButton submitButton = null;
    private static JButton backButton = null;
    private static JButton helpButton = null;
    private static JButton statusButton = null;
    /**
     * Target handed to each Transaction in submitTransaction; it stays null until setSession is
     * called, and that null is passed on as is.
     */
    private static AnnotationTarget session = null;
    /**
     * 0 is the choice page; 1, 2 and 3 are the entry pages picked there.
     */
    private static int currentPage = 1;
    private static Dimension fieldSize = new Dimension(680, 22);
    private static OptionPanel titleRow = null;
    /**
     * The same row panels serve every page, and what a row holds depends on the page: on pages 1
     * to 3, buyRow holds a caption, sellRow the first radio choice and quantityRow the second.
     */
    private static OptionPanel buyRow = null;
    private static OptionPanel sellRow = null;
    private static OptionPanel quantityRow = null;
    private static OptionPanel actionRow = null;
    private static OptionPanel headerRow = null;
    /**
     * Created once in the constructor and re-added on each page, so typed dates survive page
     * switches until clearFields empties them.
     */
    private static DateField dateField = null;
    private static DateField dueDateField = null;
    /**
     * Reassigned by each page builder to that page's fields; on page 1 priceField holds the finish
     * date as text, which submitTransaction parses with parseDate.
     */
    private static NumberField quantityField = null;
    private static NumberField priceField = null;
    /**
     * Starts as an empty combo and is replaced by each entry page's combo; clearFields checks the
     * item count because of this empty start.
     */
    private static JComboBox optionCombo = new JComboBox();
    /**
     * Rebuilt on every showPage call from the current date format, so a format change appears the
     * next time a page is shown.
     */
    private static JLabel dateLabel = null;
    private static JLabel hintLabel = null;
    /**
     * Width goes through ButtonFactory.scaled, while the height stays fixed at 22 pixels.
     */
    private static final Dimension labelSize = new Dimension((int) ButtonFactory.scaled(180.0F), 22);
    private static final Dimension smallSize = new Dimension((int) ButtonFactory.scaled(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);
    /**
     * While this is zero, the early returns and breaks in showPage, submitTransaction and
     * actionPerformed take effect; any other value lets control fall through into later cases.
     */
    public static int debugFlag = 0;
    /**
     * Message table read by fixed index, for example 0 and 1 wrap the date pattern, 13 is the date
     * error, 20 is the help page suffix and 23 the expired-session report, so entries must keep
     * their positions.
     */
    private static final String[] messages = {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };

    /**
     * The page one panel gets a fixed width of 1000 and the given height; the other pages use the
     * given dimension.
     */
    public TransactionPanel(Dimension dimension, int hGap, int vGap) {
        super(dimension, hGap, vGap);
        pageOnePanel = new OptionPanel(new Dimension(1000, (int) dimension.getHeight()), hGap, vGap);
        pageTwoPanel = new OptionPanel(dimension, hGap, vGap);
        pageThreePanel = new OptionPanel(dimension, hGap, vGap);
        pageFourPanel = new OptionPanel(dimension, hGap, vGap);
        // This must come before init(), because init ends in refreshPage, which adds components to
        // instance.
        instance = this;
        dateField = new DateField(this, null);
        dueDateField = new DateField(this, null);
        // init sets currentPage to 0, so the first display is always the choice page.
        init();
    }

    private void init() {
        // The rows and buttons must exist before refreshPage, because showPage empties the rows
        // and resetStatus sets the status button text.
        titleRow = new OptionPanel(fieldSize, 0);
        buyRow = new OptionPanel(fieldSize, 0);
        sellRow = new OptionPanel(fieldSize, 0);
        quantityRow = new OptionPanel(fieldSize, 0);
        actionRow = new OptionPanel(fieldSize, 0);
        headerRow = new OptionPanel(fieldSize, 0);
        // Create the buttons.
        submitButton = ButtonFactory.createButton(submitCommand, this);
        buttonPanel = new OptionPanel(fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The status button is driven by a StatusAction and starts with the default text.
        StatusAction statusAction = new StatusAction(this, defaultButtonText);
        statusButton = new JButton(statusAction);
        helpButton = ButtonFactory.createButton(helpCommand, this);
        backButton = ButtonFactory.createButton(backCommand, this);
        currentPage = 0;
        refreshPage();
        // These are appended after the layout that refreshPage built; the next showPage call
        // discards them, because layoutButtons starts with removeAll.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    }

    /**
     * Joins messages[1], the lowercased date pattern and messages[0]; for example, a pattern
     * "dd.MM.yyyy" appears as "dd.mm.yyyy".
     */
    private static String dateHint() {
        SimpleDateFormat dateFormat = DateFormats.currentDateFormat();
        String pattern = dateFormat.toPattern();
        return messages[1] + pattern.toLowerCase() + messages[0];
    }

    private static void refreshPage() {
        showPage(currentPage);
    }

    /**
     * The rebuild order matters: clear the panel and the shared rows, run one page builder to
     * refill them, then let layoutButtons rebuild the buttons.
     */
    public static void showPage(int page) {
        int flag = debugFlag;
        currentPage = page;
        // The panel stays hidden while its children are removed and re-added, and it is made
        // visible again at each exit.
        instance.setVisible(false);
        instance.removeAll();
        SimpleDateFormat sdf = DateFormats.currentDateFormat();
        String pattern = sdf.toPattern();
        // New label objects with the same text as dateHint; they are created fresh because the
        // rows holding the old ones are emptied below.
        dateLabel = new JLabel(messages[1] + pattern.toLowerCase() + messages[0]);
        hintLabel = new JLabel(messages[1] + pattern.toLowerCase() + messages[0]);
        // The builders only append, so without these calls revisiting a page would show duplicate
        // controls.
        headerRow.removeAll();
        titleRow.removeAll();
        buyRow.removeAll();
        sellRow.removeAll();
        quantityRow.removeAll();
        actionRow.removeAll();
        resetStatus();
        // With debugFlag at zero, each case returns right after its builder; otherwise control
        // falls through and later builders add to the same rows.
        switch (currentPage) {
            case 0:
                buildPageOne();
                if (flag == 0) {
                    layoutButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 1:
                buildPageTwo();
                if (flag == 0) {
                    layoutButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 2:
                buildPageThree();
                if (flag == 0) {
                    layoutButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 3:
                buildPageFour();
                break;
        }
        // Reached after page 3, or for a page outside 0 to 3, where no builder runs and only the
        // button panel is added.
        layoutButtons();
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Null, empty and unparsable input all report messages[13] and return null; callers treat null
     * as failure and move focus back to the field.
     */
    private Date parseDate(String value) {
        Date date = null;
        if (null != value) {
            if (value.length() != 0) {
                SimpleDateFormat fmt = DateFormats.currentDateFormat();
                // Non-lenient parsing rejects out-of-range parts, such as day 32, instead of
                // rolling them into the next month.
                fmt.setLenient(false);
                try {
                    date = fmt.parse(value);
                } catch (ParseException ex) {
                    ErrorReporter.reportError(StringDecoder.getString(messages[13]));
                    date = null;
                }
                return date;
            }
        }
        ErrorReporter.reportError(StringDecoder.getString(messages[13]));
        return null;
    }

    /**
     * Runs on every page display and after a successful submit, so the status text never carries
     * over to the next transaction.
     */
    private static void resetStatus() {
        statusButton.setText(defaultButtonText);
        StatusText.set("");
    }

    /**
     * An expired session or an empty session id reports messages[23] with code 20 and switches the
     * main view to view 3.
     */
    public static void validateSession() {
        if (Settings.getInstance().isSessionExpired() || Settings.getInstance().getSessionId().equals("")) {
            ErrorReporter.report(20, messages[23]);
            ViewSwitcher.show(SPVFrame.mainView, 3);
        }
    }

    /**
     * Builds the choice page: a header with the user name in bold, an italic caption, and three
     * radio buttons. actionPerformed maps the selected button to page 1, 2 or 3 by comparing its
     * action command with buyCommand, sellCommand and cancelCommand.
     */
    private static void buildPageOne() {
        pageOnePanel.removeAll();
        headerRow.addLabel(StringDecoder.getString(messages[18]));
        headerRow.addSpacer();
        Font headerFont = headerRow.getFont();
        Font font = new Font(headerFont.getName(), Font.BOLD, headerFont.getSize());
        String username = SPVFrame.getTrackSource().getUserName();
        SizedLabel label = new SizedLabel(username, labelSize, font);
        headerRow.addSizedLabel(label);
        font = new Font(headerFont.getName(), Font.ITALIC, headerFont.getSize());
        label = new SizedLabel(StringDecoder.getString(messages[11]), labelSize, font);
        titleRow.addSizedLabel(label);
        JRadioButton buyButton = buyRow.addRadioButton(buyCommand, false);
        JRadioButton sellButton = sellRow.addRadioButton(sellCommand, false);
        JRadioButton quantityButton = quantityRow.addRadioButton(cancelCommand, false);
        // A fresh group ensures that at most one of the three choices is selected; on page 0,
        // actionPerformed reads the selection from it.
        actionGroup = new ButtonGroup();
        actionGroup.add(buyButton);
        actionGroup.add(sellButton);
        actionGroup.add(quantityButton);
        // Now add the rows to the panel.
        pageOnePanel.setLayout(new BoxLayout(pageOnePanel, BoxLayout.Y_AXIS));
        pageOnePanel.add(headerRow);
        pageOnePanel.add(titleRow);
        pageOnePanel.add(buyRow);
        pageOnePanel.add(sellRow);
        pageOnePanel.add(quantityRow);
        // Set up the buttons.
        submitButton.setText(StringDecoder.getString(messages[19]));
        // Whatever is added here is discarded when showPage calls layoutButtons, which leaves out
        // the back button on page 0.
        buttonPanel.add(backButton);
        instance.add(pageOnePanel);
    }

    /**
     * Builds the page for currentPage 1, which takes a start date. The first radio choice pairs a
     * count with a unit combo to give a duration; the second takes a finish date typed into
     * priceField.
     */
    private static void buildPageTwo() {
        OptionPanel panel = pageTwoPanel;
        panel.removeAll();
        // Row 1
        // Add the title column.
        titleRow.addLabel(StringDecoder.getString(messages[22]));
        titleRow.add(ButtonFactory.defaultHorizontalGap());
        titleRow.add(dateField);
        titleRow.add(ButtonFactory.defaultHorizontalGap());
        titleRow.addLabel(dateHint());
        // Row 2
        // Add the title column.
        buyRow.addLabel(StringDecoder.getString(messages[11]));
        // Add the radio button
        JRadioButton sellButton = sellRow.addRadioButton(StringDecoder.getString(messages[5]), false);
        sellRow.add(ButtonFactory.defaultHorizontalGap());
        // The count is bounded by 0 and Short.MAX_VALUE (32767); submitTransaction reads it with
        // Integer.parseInt.
        quantityField = sellRow.addNumberField("", 0, Short.MAX_VALUE, 3);
        sellRow.add(ButtonFactory.defaultHorizontalGap());
        optionCombo = sellRow.addComboBox(optionList, TransactionPanel.secondOption);
        // Row 3
        JRadioButton quantityButton = quantityRow.addRadioButton(StringDecoder.getString(messages[21]), false);
        // A plain NumberField, but page 1 parses its text as a date, so hintLabel beside it shows
        // the expected pattern.
        priceField = new NumberField("", 6);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        quantityRow.add(priceField);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        quantityRow.add(hintLabel);
        // A new group holding only this page's two choices replaces the previous one, and because
        // both buttons start unselected, actionGroup.getSelection() returns null until the user
        // picks one.
        actionGroup = new ButtonGroup();
        actionGroup.add(sellButton);
        actionGroup.add(quantityButton);
        // The status button is shared by all entry pages; adding it here moves it from any row
        // that held it before, since a Swing component has only one parent.
        actionRow.add(statusButton);
        // Now add the rows to the panel.
        panel.add(titleRow);
        panel.add(buyRow);
        panel.add(sellRow);
        panel.add(quantityRow);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(actionRow);
        // Set up the buttons.
        submitButton.setText(submitCommand);
        // layoutButtons later clears buttonPanel and puts the back button in place again for this
        // page.
        buttonPanel.remove(backButton);
        instance.add(panel);
    }

    /**
     * Builds the page for currentPage 2, which takes a status date. The first choice sets percent
     * complete from a field limited to 0 to 100; the second sets an actual duration from a number
     * and a unit.
     */
    private static void buildPageThree() {
        pageThreePanel.removeAll();
        // Row 1
        // Add the title column.
        titleRow.addLabel(StringDecoder.getString(messages[10]));
        titleRow.add(ButtonFactory.defaultHorizontalGap());
        titleRow.add(dateField);
        titleRow.add(ButtonFactory.defaultHorizontalGap());
        titleRow.add(dateLabel);
        // Row 2
        // Add the title column.
        buyRow.addLabel(StringDecoder.getString(messages[11]));
        // Add the radio button
        JRadioButton sellButton = sellRow.addRadioButton(StringDecoder.getString(messages[2]), false);
        sellRow.add(ButtonFactory.defaultHorizontalGap());
        quantityField = sellRow.addNumberField("", 0, 100, 10);
        sellRow.add(ButtonFactory.defaultHorizontalGap());
        sellRow.addLabel(StringDecoder.getString(messages[16]));
        // Row 3
        JRadioButton quantityButton = quantityRow.addRadioButton(StringDecoder.getString(messages[15]), false);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        // Read with Double.parseDouble in submitTransaction, so a value such as 2.5 keeps its
        // fraction.
        priceField = quantityRow.addNumberField("", 0, Short.MAX_VALUE, 10);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        quantityRow.addLabel(StringDecoder.getString(messages[14]));
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        optionCombo = quantityRow.addComboBox(optionList, secondOption);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        quantityRow.addLabel(StringDecoder.getString(messages[17]));
        actionGroup = new ButtonGroup();
        actionGroup.add(sellButton);
        actionGroup.add(quantityButton);
        actionRow.add(statusButton);
        // Now add the rows to the panel.
        pageThreePanel.add(titleRow);
        pageThreePanel.add(buyRow);
        pageThreePanel.add(sellRow);
        pageThreePanel.add(quantityRow);
        pageThreePanel.add(Box.createRigidArea(spacerSize));
        pageThreePanel.add(actionRow);
        // Set up the buttons.
        submitButton.setText(submitCommand);
        buttonPanel.add(backButton);
        instance.add(pageThreePanel);
    }

    /**
     * Builds the page for currentPage 3, which takes a status date. The first choice sets a due
     * date from dueDateField; the second sets a remaining duration from a number and a unit.
     */
    private static void buildPageFour() {
        pageFourPanel.removeAll();
        // Row 1
        // Add the title column.
        titleRow.addLabel(StringDecoder.getString(messages[10]));
        titleRow.add(ButtonFactory.defaultHorizontalGap());
        titleRow.add(dateField);
        titleRow.add(ButtonFactory.defaultHorizontalGap());
        titleRow.add(dateLabel);
        // Row 2
        // Add the title column.
        buyRow.addLabel(StringDecoder.getString(messages[11]));
        // Add the radio button
        JRadioButton sellButton = sellRow.addRadioButton(StringDecoder.getString(messages[7]), false);
        sellRow.add(ButtonFactory.defaultHorizontalGap());
        // The second date field, created in the constructor so it keeps its text between visits.
        sellRow.add(dueDateField);
        sellRow.add(ButtonFactory.defaultHorizontalGap());
        sellRow.add(hintLabel);
        // Row 3
        JRadioButton quantityButton = quantityRow.addRadioButton(StringDecoder.getString(messages[12]), false);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        priceField = quantityRow.addNumberField("", 0, Short.MAX_VALUE, 10);
        quantityRow.add(ButtonFactory.defaultHorizontalGap());
        optionCombo = quantityRow.addComboBox(optionList, secondOption);
        actionGroup = new ButtonGroup();
        actionGroup.add(sellButton);
        actionGroup.add(quantityButton);
        actionRow.add(statusButton);
        // Now add the rows to the panel.
        pageFourPanel.add(titleRow);
        pageFourPanel.add(buyRow);
        pageFourPanel.add(sellRow);
        pageFourPanel.add(quantityRow);
        pageFourPanel.add(Box.createRigidArea(spacerSize));
        pageFourPanel.add(actionRow);
        // Set up the buttons.
        submitButton.setText(submitCommand);
        buttonPanel.add(backButton);
        instance.add(pageFourPanel);
    }

    /**
     * Used after a successful submit: it returns to the choice page with every field emptied.
     */
    public static void resetForm() {
        currentPage = 0;
        clearFields();
        refreshPage();
    }

    public static void setSession(AnnotationTarget target) {
        session = target;
    }

    /**
     * Clears the form fields.
     */
    private static void clearFields() {
        // quantityField and priceField stay null until an entry page has been built, hence the
        // checks; the date fields exist from the constructor on.
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != dueDateField) {
            dueDateField.setText("");
        }
        if (null != quantityField) {
            quantityField.setText("");
        }
        if (null != priceField) {
            priceField.setText("");
        }
        // The item count check matters because setSelectedIndex(0) on the empty starting combo
        // throws IllegalArgumentException.
        if (null != optionCombo && optionCombo.getItemCount() > 0) {
            optionCombo.setSelectedIndex(0);
        }
    }

    /**
     * Returns true only when Transaction.apply reports no errors. Any early false leaves a warning
     * or error already shown and focus on the field to fix; fields are read according to
     * currentPage, and actionPerformed never calls this on page 0.
     */
    private boolean submitTransaction() {
        int flag = debugFlag;
        Transaction transaction = new Transaction();
        ArrayList<String> errors;
        transaction.setTarget(session);
        // The main date is parsed before the radio check, so an empty date reports its error even
        // when no choice is selected.
        Date date = parseDate(dateField.getText());
        ButtonModel model = actionGroup.getSelection();
        if (null != model) {
            String value = model.getActionCommand();
            if (null != value) {
                if (null != date) {
                    // The status text is captured before the page-specific fields so that it
                    // travels with every kind of transaction.
                    transaction.setStatusText(StatusText.get());
                    switch (currentPage) {
                        case 1: {
                            transaction.setStartDate(date);
                            // A selection equal to the first choice's label takes the duration
                            // branch; any other selection is treated as the second choice.
                            if (value.equals(StringDecoder.getString(messages[5]))) {
                                DurationUnit unit =
                                    DurationUnit.getInstance(optionCombo.getSelectedIndex());
                                String instruction = quantityField.getText();
                                if (instruction.length() == 0) {
                                    ErrorReporter.reportWarning(messages[4]);
                                    quantityField.requestFocusInWindow();
                                    return false;
                                }
                                // The count is parsed as an int and widened for Duration; for
                                // example, "12" becomes 12.0 in the combo's unit.
                                double quantity = Integer.parseInt(instruction);
                                Duration duration =
                                    new Duration(quantity, unit, SPVFrame.getTrackSource());
                                transaction.setDuration(duration);
                                if (flag == 0) {
                                    break;
                                }
                            }
                            // The main date variable is reused for the finish date; parseDate has
                            // already reported any error before focus moves.
                            date = parseDate(priceField.getText());
                            if (null != date) {
                                transaction.setFinishDate(date);
                            } else {
                                priceField.requestFocusInWindow();
                                return false;
                            }
                            if (flag == 0) {
                                break;
                            }
                        }
                        case 2: {
                            transaction.setStatusDate(date);
                            // The first choice sets percent complete from quantityField, which
                            // this page limits to 0 to 100.
                            if (value.equals(StringDecoder.getString(messages[2]))) {
                                String instruction = quantityField.getText();
                                if (instruction.length() == 0) {
                                    ErrorReporter.reportWarning(messages[8]);
                                    quantityField.requestFocusInWindow();
                                    return false;
                                }
                                int quantity = Integer.parseInt(instruction);
                                transaction.setPercentComplete(quantity);
                                if (flag == 0) {
                                    break;
                                }
                            }
                            // For the second choice, the number and the combo's unit index form
                            // the actual duration.
                            DurationUnit unit =
                                DurationUnit.getInstance(optionCombo.getSelectedIndex());
                            String instruction = priceField.getText();
                            if (instruction.length() == 0) {
                                ErrorReporter.reportWarning(messages[4]);
                                priceField.requestFocusInWindow();
                                return false;
                            }
                            double quantity = Double.parseDouble(instruction);
                            Duration duration =
                                new Duration(quantity, unit, SPVFrame.getTrackSource());
                            transaction.setActualDuration(duration);
                            if (flag == 0) {
                                break;
                            }
                        }
                        case 3: {
                            transaction.setStatusDate(date);
                            // The first choice needs a parsable due date; an empty or bad one
                            // returns false with focus on dueDateField.
                            if (value.equals(StringDecoder.getString(messages[7]))) {
                                Date dueDate = parseDate(dueDateField.getText());
                                if (null != dueDate) {
                                    transaction.setDueDate(dueDate);
                                    if (flag == 0) {
                                        break;
                                    }
                                } else {
                                    dueDateField.requestFocusInWindow();
                                    return false;
                                }
                            }
                            // For the second choice, the number and unit become the remaining
                            // duration; an empty field reports messages[6].
                            DurationUnit unit =
                                DurationUnit.getInstance(optionCombo.getSelectedIndex());
                            String instruction = priceField.getText();
                            if (instruction.length() == 0) {
                                ErrorReporter.reportWarning(messages[6]);
                                priceField.requestFocusInWindow();
                                return false;
                            }
                            double quantity = Double.parseDouble(instruction);
                            Duration duration =
                                new Duration(quantity, unit, SPVFrame.getTrackSource());
                            transaction.setRemainingDuration(duration);
                            break;
                        }
                    }
                    // apply returns a list of error messages, and only the first one is shown to
                    // the user.
                    errors = transaction.apply(session);
                    if (errors.isEmpty()) {
                        // Success shows messages[3] followed by the transaction's description
                        // under code 10, then clears the status text.
                        String message = StringDecoder.getString(messages[3]) + " " + transaction.getDescription();
                        ErrorReporter.showStatus(10, message);
                        resetStatus();
                        return true;
                    } else {
                        ErrorReporter.showStatus(10, errors.get(0));
                        return false;
                    }
                } else {
                    // No message is needed here, because parseDate already reported the bad main
                    // date.
                    dateField.requestFocusInWindow();
                }
            }
        } else {
            ErrorReporter.reportWarning(messages[9]);
        }
        return false;
    }

    /**
     * With debugFlag at zero, each path is bracketed by SPVFrame.beginAction and endAction. Submit
     * on page 0 moves to the chosen page; on other pages it calls submitTransaction; back shows
     * page 0 without clearing fields; help opens a browser.
     */
    public void actionPerformed(ActionEvent event) {
        int flag = debugFlag;
        SPVFrame.beginAction();
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals(submitCommand)) {
            submit: {
                switch (currentPage) {
                    case 0:
                        // If no choice is selected, submit on page 0 does nothing: there is no
                        // warning and no page change.
                        ButtonModel model = actionGroup.getSelection();
                        if (null != model) {
                            String selection = model.getActionCommand();
                            choose: {
                                if (selection.equals(buyCommand)) {
                                    currentPage = 1;
                                    if (flag == 0) {
                                        break choose;
                                    }
                                }
                                if (selection.equals(sellCommand)) {
                                    currentPage = 2;
                                    if (flag == 0) {
                                        break choose;
                                    }
                                }
                                // Any selection that matches none of the three commands leaves the
                                // page unchanged and skips both refresh and submit.
                                if (!selection.equals(cancelCommand)) {
                                    break submit;
                                }
                                currentPage = 3;
                            }
                            // Builds the page just chosen; fields typed on an earlier visit keep
                            // their text.
                            refreshPage();
                            if (flag != 0) {
                                break;
                            }
                        }
                        break submit;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }
                // Only a successful submit resets the form, so after a failure the user's input
                // stays on the page.
                if (submitTransaction()) {
                    resetForm();
                }
            }
            if (flag == 0) {
                SPVFrame.endAction();
                return;
            }
        }
        if (actionCommand.equals(backCommand)) {
            // Goes back to the choice page without calling clearFields, so entries remain for the
            // next visit.
            showPage(0);
            if (flag == 0) {
                SPVFrame.endAction();
                return;
            }
        }
        if (actionCommand.equals(helpCommand)) {
            // The help address is the locale help path with messages[20] appended.
            ButtonFactory.openInBrowser(ButtonFactory.getLocaleHelpPath() + messages[20]);
        }
        SPVFrame.endAction();
    }

    /**
     * Horizontal glue pushes the buttons to the right; for example, page 2 gives glue, back, gap,
     * help, gap, submit, while page 0 leaves out back and its gap.
     */
    private static void layoutButtons() {
        // Clearing first discards anything init or the page builders added to buttonPanel.
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch (currentPage) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
                buttonPanel.add(backButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
        }
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /**
     * Package-private switch for the status button text; the next resetStatus call returns it to
     * the default.
     */
    static void setAlternateStatus(boolean value) {
        statusButton.setText(value ? alternateButtonText : defaultButtonText);
    }

    static Dimension getSmallSize() {
        return smallSize;
    }

    // First decoding step: a one-character string has its character XOR-ed with 0x26,
    // longer strings are returned unchanged.
    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            // Every length other than one, including zero, returns on the first pass; for length
            // one the loop condition is false, so control reaches the XOR below.
            if (length != 1) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        // Changes the array in place, which is the fresh copy made by toCharArray, so the literal
        // itself is untouched.
        current[0] ^= 0x26;
        return result;
    }

    // Second decoding step: XOR every character with a key that repeats every five characters.
    private static String decodeString(char[] chars) {
        // Each character is changed in place; for example, index 7 uses key 27 because 7 % 5 is 2,
        // and applying the same pass twice gives back the input, since XOR undoes itself.
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns a shared instance for equal text; the comparisons elsewhere still use
        // equals.
        return new String(chars).intern();
    }
}
