/*
 * Shows a modal dialog in which the user types a date, and hands back the outcome and the parsed
 * date through static members. showDialog creates one shared instance on first use and rebuilds
 * the shared SimpleDateFormat from the date-format setting. It then fills in the prompt, hint and
 * current date, and blocks in setVisible until actionPerformed hides the dialog. Callers then read
 * result, where 1 means a valid date was confirmed, and call getDate, which parses the field with
 * the same format. Because dateField, dateFormat and result are static, the dialog serves one
 * request at a time.
 */
package com.brabeza.results;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class DatePickerDialog extends JDialog implements ActionListener {

    public DatePickerDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        // Modality is what lets showDialog and its callers read result right after
        // setVisible(true) returns.
        setModal(true);
        setResizable(false);
        initComponents();
        getContentPane().add(contentPanel, strings[2]);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int)getSize().getWidth() + 25, (int)getSize().getHeight());
        // Hiding rather than disposing keeps the single instance reusable, and a close from the
        // title bar leaves result at the CANCEL_OPTION that showDialog set.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }


    /**
     * Stacks the prompt, the text field and the italic hint vertically, with the OK and Cancel
     * buttons pushed to the right by horizontal glue; both buttons report to actionPerformed
     * through their command strings.
     */
    private void initComponents()
    {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        promptLabel = new JLabel();
        promptLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        contentPanel.add(promptLabel);

        contentPanel.add(Box.createVerticalStrut(5));

        dateField = new JTextField();
        contentPanel.add(dateField);
        dateField.setAlignmentX(JTextField.LEFT_ALIGNMENT);

        contentPanel.add(Box.createVerticalStrut(5));

        hintLabel = new JLabel(strings[3]);
        Font font = hintLabel.getFont();
        // Keeps the family and size of the default label font and only switches it to italic.
        Font adjusted = new Font(font.getName(), Font.ITALIC, font.getSize());
        hintLabel.setFont(adjusted);
        contentPanel.add(hintLabel);

        contentPanel.add(Box.createVerticalStrut(15));

        JButton cancelButton = ButtonFactory.createButton(cancelCommand, this);
        JButton okButton = ButtonFactory.createButton(okCommand, this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(contentPanel, strings[5]);
        contentPane.add(buttonPanel, strings[4]);

        // Pressing Enter triggers OK, which goes through the same validation as a click.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Parses with the format set by showDialog, so it only gives a meaningful result after
     * showDialog has run; text that does not parse yields null.
     */
    public static Date getDate() {
        Date date = null;
        String text = dateField.getText();

        if (text != null) {
            try {
                date = dateFormat.parse(text);
            } catch (ParseException e) {
                // do nothing
            }
        }

        return date;
    }

    /**
     * Formats a fixed sample date, 30 December 2007, with the active format so the hint shows the
     * expected layout; with a pattern such as dd.MM.yyyy the hint would end in 30.12.2007.
     */
    private void updateHint()
    {
        Calendar c = Calendar.getInstance();
        c.set(2007, Calendar.DECEMBER, 30);

        hintLabel.setText(StringDecoder.getString(strings[1]) + strings[0] + dateFormat.format(c.getTime()));

    }

    /**
     * Cancel records CANCEL_OPTION and hides the dialog, and when PaintCanvas.mode is not 0 it
     * reaches the final setVisible(false), which hides it too. OK with text that does not parse
     * shows invalidMessage and returns, so the dialog stays open for correction; otherwise result
     * becomes 1 before hiding.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals(cancelCommand)) {
            result = JOptionPane.CANCEL_OPTION;
            if (PaintCanvas.mode == 0) {
                setVisible(false);
                return;
            }
        }

        if (command.equals(okCommand)) {
            if (!isDateValid()) {
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, invalidMessage);
                return;
            }
            // 1: a valid date was confirmed
            result = 1;
        }

        setVisible(false);
    }

    /**
     * Any exception from the parse, not only ParseException, counts as invalid.
     */
    private boolean isDateValid() {
        boolean isValid;

        try {
            dateFormat.parse(dateField.getText());
            isValid = true;
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Resets result to CANCEL_OPTION before showing, so an earlier confirmation never carries
     * over; a null date leaves the field empty.
     */
    public static void showDialog(Date date, String message) {
        if (instance == null)
            instance = new DatePickerDialog();

        // Rebuilt on every call so that a changed date-format setting applies to the hint, the
        // prefilled text and the later parse.
        dateFormat = new SimpleDateFormat(Settings.dateFormat().getValue());
        instance.updateHint();
        instance.promptLabel.setText(message);
        dateField.setText(date == null ? "" : dateFormat.format(date));
        result = JOptionPane.CANCEL_OPTION;

        // Centres the dialog over the window that holds the main frame.
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    //fields ----------
    private JPanel contentPanel;
    private static JTextField dateField;
    private JLabel promptLabel;
    private JLabel hintLabel;

    private static DatePickerDialog instance = null;

    /**
     * Shared by updateHint, getDate and isDateValid, and null until the first showDialog.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * Holds 1 after a confirmed valid date and CANCEL_OPTION otherwise; callers read it once
     * showDialog returns.
     */
    public static int result = JOptionPane.CANCEL_OPTION;


    private static final String[] strings;

    static
    {
        String[] decodedStrings = new String[6];

        decodedStrings[0] = decode(prepare(""));
        decodedStrings[1] = decode(prepare(""));
        decodedStrings[2] = decode(prepare(""));
        decodedStrings[3] = decode(prepare(""));
        decodedStrings[4] = decode(prepare(""));
        decodedStrings[5] = decode(prepare(""));

        strings = decodedStrings;
    }

    private static final String cancelCommand = StringDecoder.getString(decode(prepare("")));
    private static final String okCommand = StringDecoder.getString(decode(prepare("")));
    private static final String invalidMessage = StringDecoder.getString(decode(prepare("")));

    // the strings are stored XOR-encoded; single characters get an extra key
    private static char[] prepare(String s) {
        char[] tmpBuffer = s.toCharArray();
        if (tmpBuffer.length == 1)
            tmpBuffer[0] ^= 0x10;
        return tmpBuffer;
    }

    /**
     * XORs each character in place with one of five keys chosen by its position modulo 5, then
     * returns the interned string; running it twice restores the input.
     */
    private static String decode(char[] tmpBuffer) {
        int i = 0;
        int key;
        while (i < tmpBuffer.length) {
            if (i % 5 == 0)
                key = 32;
            else if (i % 5 == 1)
                key = 106;
            else if (i % 5 == 2)
                key = 35;
            else if (i % 5 == 3)
                key = 41;
            else key = 16;

            tmpBuffer[i] = (char) (tmpBuffer[i] ^ key);
            i++;
        }
        return new String(tmpBuffer).intern();
    }
}
