package com.brabeza.results;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** A panel of option controls laid out as a row or a column, with helpers that add and return them. */
public class OptionPanel extends JPanel {

    /** A panel of the given size: a column when vertical is 1, a left-aligned row when 0. */
    public OptionPanel(Dimension size, int vertical) {
        // Any value other than 1 gives the row layout.
        if (vertical == 1) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        } else {
            setLayout(new FlowLayout(FlowLayout.LEFT));
        }
        setPreferredSize(size);
        // The maximum size is held too, so a BoxLayout parent does not stretch the panel.
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    /** A column of the given size with hGap/vGap of space around its content. */
    public OptionPanel(Dimension size, int hGap, int vGap) {
        // This constructor sets no maximum size, so a BoxLayout parent may stretch this panel.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The border takes top, left, bottom, right: vGap above and below, hGap at the sides.
        setBorder(BorderFactory.createEmptyBorder(vGap, hGap, vGap, hGap));
        setPreferredSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }

    public void addText(String text) {
        add(new JLabel(text));
    }

    /**
     * Same as addText: a plain label.
     */
    public void addLabel(String text) {
        addText(text);
    }

    public void addSizedLabel(SizedLabel label) {
        add(label);
    }

    /** Adds a gap between the controls before and after it. */
    public void addSpacer() {
        add(ButtonFactory.defaultHorizontalGap());
    }

    public JLabel addIconLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }

    /** Adds a radio button whose action command is its text (read through its ButtonGroup). */
    public JRadioButton addRadio(String text, boolean selected) {
        JRadioButton radio = new JRadioButton(text, selected);
        // With the text as command, the group's getSelection().getActionCommand() returns the
        // chosen label.
        radio.setActionCommand(text);
        add(radio);
        return radio;
    }

    /**
     * Same as addRadio.
     */
    public JRadioButton addRadioButton(String text, boolean selected) {
        return addRadio(text, selected);
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, min, max, columns);
        add(field);
        return field;
    }

    /**
     * A selected value not among the items leaves a non-editable combo on its first item.
     */
    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox combo = new JComboBox(items);
        // Selection is set before the combo is added, so the panel shows it with its starting
        // value.
        combo.setSelectedItem(selected);
        add(combo);
        return combo;
    }
}
