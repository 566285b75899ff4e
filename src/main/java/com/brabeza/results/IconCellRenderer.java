/*
 * Draws icon-only cells in two places, with the text cleared each time so only the icon shows. As
 * a list renderer for the annotation dialog's combo, it picks an icon from that dialog's icon
 * array by item index. As a table renderer, set by ResultTable as the header default, it draws one
 * image file with a UI-manager border. Its two string constants are built once, when the class
 * loads.
 */
package com.brabeza.results;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer implements ListCellRenderer<Object> {

	final ResultTable table;

	private static final String[] strings = {
		decodeString("".toCharArray()),
		decodeString("".toCharArray())
	};

	IconCellRenderer(ResultTable resultTable) {
		this.table = resultTable;
	}

	/** A renderer for the annotation dialog's combo: each name shows as its icon. */
	IconCellRenderer() {
		this.table = null;
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Swing passes a negative index when painting the combo's closed display area, so the
		// combo's selected index is used instead; if nothing is selected that is still -1 and no
		// icon is set.
		if (index < 0) {
			index = AnnotationDialog.getCombo().getSelectedIndex();
		}
		setIcon(index < 0 ? null : AnnotationDialog.getIcons()[index]);
		setText("");
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		return this;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The cell value is ignored, so every header cell drawn here gets the same border and
		// image and no title.
		setBorder(UIManager.getBorder(strings[1]));
		// A new ImageIcon is built from the application data path on every paint.
		setIcon(new ImageIcon(ButtonFactory.getAppDataPath() + strings[0]));
		setText("");
		return this;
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
					key = 87;
					break;
				}
				case 2: {
					key = 30;
					break;
				}
				case 3: {
					key = 28;
					break;
				}
				default: {
					key = 57;
					break;
				}
			}
			// The array passed in is changed in place, and the interned result lets equal
			// constants share one instance.
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}

}
