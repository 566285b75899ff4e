/*
 * Shows a modal, reusable dialog for creating or editing an annotation: the user picks a name from
 * an icon combo box, types a comment, then presses OK, remove or cancel. Callers use the static
 * show method, which builds one shared instance on first use, loads the target and annotation into
 * it and blocks until the dialog hides. Afterwards they read result together with getSelectedName,
 * getComment and getAnnotationId. The combo box, comment area and icon array are static and
 * created once, so getIcon can load icons before any dialog exists. Display text comes from
 * StringDecoder lookups on encodedStrings, which the two xor helpers at the bottom build.
 */
package com.brabeza.results;

import com.brabeza.AnnotationTarget;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {
    private static AnnotationDialog instance = null;
    private static JPanel panel = null;
    private static JComboBox choiceCombo = null;
    private static JTextArea commentArea = null;
    /**
     * Read by callers after show returns: CANCEL_OPTION for cancel or closing the window, 1 for
     * OK, 3 for remove.
     */
    public static int result = JOptionPane.CANCEL_OPTION;
    private AnnotationTarget target;
    private Annotation annotation;
    private JButton removeButton;

    /**
     * Entries have fixed roles. Index 0, 1 and 2 are the remove, cancel and OK button labels; 4
     * and 6 are the comment and choice labels; 7 and 8 are titles for a new or an existing
     * annotation; 3, 5 and 9 are content-pane constraints.
     */
    private static final String[] encodedStrings = new String[]{ decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")) };
    /**
     * Each name is both a combo item and an icon file name relative to the config path; itemIcons
     * is filled in the same order, so the two arrays are read by a shared index.
     */
    private static final String[] itemNames = {
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars(""))
            };
    private static ImageIcon[] itemIcons = null;

    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        buildLayout();
        // The panel was already added in buildLayout; Container.add removes a component from its
        // current parent first, so this constraint replaces the earlier one.
        getContentPane().add(panel, encodedStrings[9]);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int) getSize().getWidth()+25, (int) getSize().getHeight());
        // Hiding rather than disposing lets show reuse the single instance.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Rebuilds the static panel for each new instance, but reuses the shared combo and comment
     * area if they already exist, for example after getIcon created the combo.
     */
    private void buildLayout() {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        JLabel label = new JLabel(StringDecoder.getString(encodedStrings[6])+"");
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (choiceCombo == null) {
            initCombo();
        }
        choiceCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel choicePanel = new JPanel();
        choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.LINE_AXIS));
        choicePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        choicePanel.add(label);
        choicePanel.add(Box.createHorizontalStrut(10));
        choicePanel.add(choiceCombo);
        choicePanel.add(Box.createHorizontalGlue());
        panel.add(Box.createVerticalStrut(10));
        panel.add(choicePanel);
        panel.add(Box.createVerticalStrut(10));
        if (commentArea == null) {
            commentArea = new JTextArea(5,40);
        }
        JLabel commentLabel = new JLabel(StringDecoder.getString(encodedStrings[4]));
        commentLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane scroller = new JScrollPane(commentArea);
        scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel commentPanel = new JPanel();
        commentPanel.setLayout(new BoxLayout(commentPanel, BoxLayout.Y_AXIS));
        commentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        commentPanel.add(commentLabel);
        commentPanel.add(Box.createVerticalStrut(5));
        commentPanel.add(scroller);
        panel.add(commentPanel);
        panel.add(Box.createVerticalStrut(10));

        JButton cancelButton = ButtonFactory.createButton(StringDecoder.getString(encodedStrings[1]), this);
        JButton okButton = ButtonFactory.createButton(StringDecoder.getString(encodedStrings[2]), this);
        removeButton = ButtonFactory.createButton(StringDecoder.getString(encodedStrings[0]), this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
        Container cp = getContentPane();
        // Adds the form panel to the content pane with the constraint at index 5 and the buttons
        // with the one at index 3.
        cp.add(panel, encodedStrings[5]);
        cp.add(buttonPanel, encodedStrings[3]);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    private static void initCombo() {
        choiceCombo = new JComboBox<>();
        // Setting the maximum size as well keeps the vertical BoxLayout from stretching the combo
        // beyond 50 by 20.
        Dimension d = new Dimension(50,20);
        choiceCombo.setSize(d);
        choiceCombo.setPreferredSize(d);
        choiceCombo.setMaximumSize(d);
        IconCellRenderer renderer = new IconCellRenderer();
        renderer.setMaximumSize(d);
        renderer.setSize(d);
        renderer.setPreferredSize(d);
        choiceCombo.setRenderer(renderer);
        // Fills both the combo items and itemIcons, so after this call neither is null.
        loadIcons();
    }

    private static void loadIcons() {
        String iconPath = ButtonFactory.getConfigPath();
        int i = 0;
        itemIcons = new ImageIcon[itemNames.length];
        for (String path: itemNames) {
            // Uses i before incrementing it, so the icon for itemNames[k] lands at itemIcons[k].
            itemIcons[i++]  = new ImageIcon(iconPath + path);
            choiceCombo.addItem(path);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Compares the command against the same looked-up strings passed to
        // ButtonFactory.createButton; a command matching none of them only hides the dialog and
        // leaves result unchanged.
        String command = e.getActionCommand();
        if (command.equals(StringDecoder.getString(encodedStrings[1]))) {
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
            return;
        }
        if (command.equals(StringDecoder.getString(encodedStrings[2]))) {
            // 1: store the values entered (DeleteAnnotationAction)
            result = 1;
            setVisible(false);
            return;
        }
        if (command.equals(StringDecoder.getString(encodedStrings[0]))) {
            // remove button
            result = 3;
        }
        setVisible(false);
    }

    public static void show(AnnotationTarget target, Annotation annotation) {
        if (instance == null) {
            instance = new AnnotationDialog();
        }
        instance.setTarget(target);
        instance.setAnnotation(annotation);
        // Reset before showing, so closing the window leaves CANCEL_OPTION; setVisible on a modal
        // dialog then blocks until an action or the close hides it.
        result = JOptionPane.CANCEL_OPTION;

        // getFrameForComponent walks up to the enclosing Frame, so the dialog is centred over the
        // main window.
        Frame owner = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(owner);
        instance.setVisible(true);
    }

    private void setTarget(AnnotationTarget target) {
        this.target = target;
    }

    private void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
        // A null annotation means a new one and chooses the title at index 7; otherwise the title
        // at index 8 is used.
        setTitle(annotation==null?StringDecoder.getString(encodedStrings[7]):StringDecoder.getString(encodedStrings[8]));
        if (annotation != null) {
            // The loop does not stop at a match, so the last equal item wins; if none matches, the
            // previous selection stays.
            for (int i = 0; i< choiceCombo.getItemCount(); i++) {
                if (choiceCombo.getItemAt(i).equals(annotation.getName())) {
                    choiceCombo.setSelectedIndex(i);
                }
            }
            commentArea.setText(annotation.getComment());
            removeButton.setEnabled(true);
        } else {
            // New annotations start on the first item with an empty comment, and remove is
            // disabled because there is nothing to delete.
            choiceCombo.setSelectedIndex(0);
            commentArea.setText("");
            removeButton.setEnabled(false);
        }
    }

    public static long getAnnotationId() {
        // Needs show to have run once, since instance is otherwise null; a new annotation reports
        // id 0.
        return instance.annotation==null?0L:instance.annotation.getId();
    }

    public static String getSelectedName() {
        // Needs the combo to exist and hold a selection; setAnnotation always selects one when the
        // dialog is shown.
        return choiceCombo.getSelectedItem().toString();
    }

    public static String getComment() {
        return commentArea.getText();
    }

    public static ImageIcon getIcon(String annotationName) {
        // Building the combo here also creates choiceCombo, which buildLayout then reuses instead
        // of creating a second one.
        if (itemIcons == null) {
            initCombo();
        }
        int i = 0;
        for (String name: itemNames) {
            // Case is ignored here, unlike the exact equals in setAnnotation; a name with no match
            // returns null.
            if (name.equalsIgnoreCase(annotationName)) {
                return itemIcons[i];
            }
            i++;
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return itemIcons;
    }

    static JComboBox getCombo() {
        return choiceCombo;
    }

    // First step of the string decoding: single-character strings get their only char xored.
    private static char[] xorChars(String x) {
        char[] chars = x.toCharArray();
        if (chars.length == 1) {
            // A one-char string is xored with 0x76 here and again in decode at position 0 with
            // 0x2E; longer strings pass through unchanged.
            chars[0] ^= 0x76;
        }
        return chars;
    }

    // Second step of the string decoding: xors every char with a five-byte repeating key.
    private static String decode(char[] c) {
        // Works on the given array in place, so the caller's chars are overwritten.
        char[] chars = c;
        for (int i = 0; i< chars.length; i++) {
            int chisel;
            // The key repeats every five positions, so index 7 uses 7 % 5 = 2 and is xored with
            // 0x14.
            switch (i%5) {
                case 0: chisel = 0x2E;
                    break;
                case 1: chisel = 0x27;
                    break;
                case 2: chisel = 0x14;
                    break;
                case 3: chisel = 0x43;
                    break;
                default: chisel = 0x76;
            }
            chars[i] ^= chisel;
        }
        // Interning returns the pooled copy, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
