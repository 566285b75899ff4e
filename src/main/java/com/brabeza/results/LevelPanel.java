package com.brabeza.results;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header of the data view's title column: the outline levels 1 to 5, the shown one in bold.
 */
@SuppressWarnings("serial")
public class LevelPanel extends JPanel {

    private final JLabel[] labels = new JLabel[5];

    public LevelPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new JLabel(String.valueOf(i + 1));
            add(labels[i]);
        }
        // Level 1 starts in bold.
        setLevel(0);
    }

    /** Marks the shown level (0 for outline level 1). */
    public void setLevel(int level) {
        for (int i = 0; i < labels.length; i++) {
            // A level outside 0 to 4 leaves every label plain; deriveFont keeps the size.
            labels[i].setFont(labels[i].getFont().deriveFont(i == level ? Font.BOLD : Font.PLAIN));
        }
    }
}
