package com.brabeza.results;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;

import com.brabeza.AnnotationTarget;
import com.brabeza.TrackSource;

public class DataViewPanel implements TabContent, ViewActions, ResultView, RowListener {
	private DataTable table = null;
	private RowHeaderTable rowHeaderTable = null;
	private LevelPanel levelPanel = null;
	private JSplitPane splitPane = null;
	private int level = 0;
	private DataTableModel model = null;

	public int getKind() {
		return 2;
	}

	/**
	 * Initialize GUI. Method should be called inside swing thread
	 */
	@Override
	public void createComponents() {
		table = new DataTable(this);
		model = (DataTableModel)table.getModel();
		JScrollPane tableScroll = new JScrollPane(table);
		tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		JViewport viewport = new JViewport();
		viewport.setView(table.getTableHeader());
		tableScroll.setColumnHeader(viewport);

		rowHeaderTable = new RowHeaderTable(this);
		JPanel rowHeaderPanel = new JPanel(new BorderLayout());
		rowHeaderPanel.add(rowHeaderTable, strings[1]);
		JScrollPane rowHeaderScroll = new JScrollPane(rowHeaderPanel);
		rowHeaderScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		rowHeaderTable.setTableHeader(null);
		viewport = new JViewport();
		levelPanel = new LevelPanel();
		viewport.setView(levelPanel);
		rowHeaderScroll.setColumnHeader(viewport);

		rowHeaderScroll.setVerticalScrollBar(tableScroll.getVerticalScrollBar());

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScroll, rowHeaderScroll);
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerLocation(500);

		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(table);
	}

	/** Displays the result in the view. */
	@SuppressWarnings("boxing")
	public void setResult(TrackSource trackSource) {
		model.setResult(trackSource, null);
		((RowHeaderTableModel)rowHeaderTable.getModel()).setResult(trackSource);
	}

	/** Refreshes data in view */
	public void refresh() {
		((RowHeaderTableModel)rowHeaderTable.getModel()).refresh();
		rowHeaderTable.revalidate();
		rowHeaderTable.repaint();
	}

	public JTable getTable() {
		return table;
	}

	public RowHeaderTable getRowHeaderTable() {
		return rowHeaderTable;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	/** Level down the caret */
	public void levelDown() {
		if(level != 0) {
			level--;
			levelPanel.setLevel(level);
			rowHeaderTable.setLevel(level);
		}
	}

	/** Level up the caret */
	public void levelUp() {
		if(level != 4) {
			level++;
			levelPanel.setLevel(level);
			rowHeaderTable.setLevel(level);
		}
	}

	/** Set the data to be displayed in the view */
	public void setData(Vector data) {
		model.setData(data);
		table.revalidate();
		table.repaint();

		levelPanel.setLevel(level);
		rowHeaderTable.setLevel(level);
	}

	/** Removes all data in the view */
	public void clearData() {
		setData((Vector)null);
	}

	/** Return the level panel component */
	public LevelPanel getLevelPanel() {
		return levelPanel;
	}

	/** Select all in data panel */
	public void selectAll() {
		int selectionState = getSelectionState();
		if(2 == selectionState) {
			rowHeaderTable.selectAll();
			return;
		}

		table.selectAll();
	}

	/** Copy data */
	public void copy() {
		int selectionState = getSelectionState();

		if(0 == selectionState) {
			ErrorReporter.report(20, strings[0]);
			return;
		}

		// if table table selection isn't empty copy selection from this table
		if(1 == selectionState) {
			table.copySelection();
			return;
		}

		// if table header table selection isn't empty copy selection from this table
		rowHeaderTable.copySelection();
		return;

	}

	/**
	 * Returns the activated selection:<br>
	 * 1: main table<br>
	 * 2: header table<br>
	 * 0: no activated selection<br>
	 */
	private int getSelectionState() {
		int tableColumns = table.getSelectedColumnCount();
		int tableRows = table.getSelectedRowCount();

		int headerColumns = rowHeaderTable.getSelectedColumnCount();
		int headerRows = rowHeaderTable.getSelectedRowCount();

		if(tableColumns > 0 && tableRows > 0) return 1;
		if(headerColumns > 0 && headerRows > 0) return 2;

		return 0;
	}

	/** Get the model for table */
	public AbstractTableModel getModel() {
		return model;
	}

	/** Get the level */
	public int getLevel() {
		return level;
	}

	/** Set the level (note, it clears data) */
	public void setLevel(int level) {
		this.level = level;
		clearData();
	}

	public void loadResult(TrackSource trackSource) throws OutOfMemoryError, Exception {
		setResult(trackSource);		
	}

	public void handleEvent(AnnotationTarget track) {
		
	}

	public JComponent getComponent() {
		return splitPane;
	}

	public void moveLevel(boolean down) {
		if(down) {
			levelDown();
			return;
		}
		levelUp();
		
	}
	private static final String[] strings = { "\u07b8\u0016+\u027f\u0170$n)F[\u0281\u02f3\u024d\u02ba\u0298\u01d5",
			"\u07cc\u0004>\u02e6\u0193#s ]FE\u02f3\u02db\u0232\u022d\u0309\u0218\u01c9\u002c\u07b9&$\u021c\u0070;\"o" };

}
