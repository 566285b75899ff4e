/*
 * Builds a tab that places a white bar of two buttons above a scroll pane holding a ResultTable.
 * build must run first, because the table, the scroll pane and the container all stay null until
 * it does. showData and update pass a track source to the table's load, while reset only redraws
 * the rows already loaded. The button labels and the public texts array are decoded once, when the
 * class loads.
 */
package com.brabeza.results;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.AnnotationTarget;
import com.brabeza.TrackSource;

/**
 * Component which shows a button bar above the scrollable results view.
 */
public class TablePanel implements TabContent, RowListener {

	ResultTable table = null;
	JScrollPane scrollPane = null;
	Box container = null;

	private static final String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	/**
	 * Each entry goes through decodeChars, then decodeString, then StringDecoder.getString, in
	 * that order.
	 */
	public static String[] texts = {
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars(""))),
		StringDecoder.getString(decodeString(decodeChars("")))
	};

	public void build() {
		container = Box.createVerticalBox();
		table = new ResultTable();
		scrollPane = new JScrollPane(table);
		// Both the scroll pane and the button bar are aligned at 0 on the x axis so the vertical
		// box lines them up on the same left edge.
		scrollPane.setAlignmentX(0);
		JPanel panel = createButtonBar();
		container.add(panel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		container.add(scrollPane);
		return;
	}

	private JPanel createButtonBar() {
		// ToolbarPanel is given this panel, so the bar can reach the table only after build has
		// set it.
		JPanel panel = new ToolbarPanel(this);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(15));
		JButton checkAllButton = new JButton(strings[0]);
		// Each listener is given this panel rather than the table, so it finds the table through
		// getTable when clicked.
		checkAllButton.addActionListener(new FirstButtonListener(this));
		box.add(checkAllButton);
		box.add(Box.createHorizontalStrut(15));
		JButton uncheckAllButton = new JButton(strings[1]);
		uncheckAllButton.addActionListener(new SecondButtonListener(this));
		box.add(uncheckAllButton);
		// The glue takes up the remaining width, which keeps the two buttons at the left end of
		// the bar.
		box.add(Box.createHorizontalGlue());
		panel.add(box);
		panel.setAlignmentX(0);
		return panel;
	}

	public void reset() {
		table.refresh();
		return;
	}

	public void showData(TrackSource trackSource) {
		table.load(trackSource);
		return;
	}

	public JComponent getComponent() {
		return container;
	}

	public int getType() {
		// This fixed value is the tab type the panel reports for itself.
		return 4;
	}

	public ResultTable getTable() {
		return table;
	}

	public void update(TrackSource trackSource) throws OutOfMemoryError, Exception {
		// table.load catches its own exceptions and reports them, so failures while loading tracks
		// end there rather than reaching the caller.
		showData(trackSource);
		return;
	}

	public void onRowSelected(AnnotationTarget annotationTarget) {
		return;
	}

	// Undoes the extra XOR applied to single-character string constants.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		// Only strings of exactly one character get the extra XOR; empty and longer strings are
		// returned unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	// Undoes the rolling XOR applied to the string constants.
	private static String decodeString(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0: {
					key = 98;
					break;
				}
				case 1: {
					key = 48;
					break;
				}
				case 2: {
					key = 84;
					break;
				}
				case 3: {
					key = 38;
					break;
				}
				default: {
					key = 28;
					break;
				}
			}
			// The key cycles with the position modulo 5, and the array is changed in place before
			// it is turned into a string.
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}
}
