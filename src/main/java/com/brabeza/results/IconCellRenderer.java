package com.brabeza.results;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer {

	final ResultTable table;

	private static final String[] strings = {
		decodeString("".toCharArray()),
		decodeString("".toCharArray())
	};

	IconCellRenderer(ResultTable resultTable) {
		this.table = resultTable;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setBorder(UIManager.getBorder(strings[1]));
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
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}

}
