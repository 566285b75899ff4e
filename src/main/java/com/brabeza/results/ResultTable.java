/*
 * Shows tracks from a TrackTableModel in a JTable whose columns are added by hand from the model's
 * column descriptions, with one shared AlignedCellRenderer drawing every cell. load fills the
 * model, rebuilds the columns and fires a data change. reloadRows then sets each track's checked
 * flag from the tool bar's filter, its search text or its selections, keeping the tool bar
 * disabled and the frame busy while it runs. Mouse clicks are passed to RowActions, which may open
 * a track in the main frame.
 */
package com.brabeza.results;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Alignment;
import com.brabeza.AnnotationTarget;
import com.brabeza.Column;
import com.brabeza.TrackSource;

/**
 * Table of tracks whose checked state follows the current filter and selections.
 */
@SuppressWarnings("serial")
public class ResultTable extends JTable {

	private TrackTableModel model = null;
	private AlignedCellRenderer renderer = null;
	private int headerIndex = 0;
	/**
	 * Title of the column whose descriptor index is 1; it stays empty until such a column is
	 * added.
	 */
	private String sortColumn = "";

	private static final String[] strings = {
		decodeString("".toCharArray()),
		decodeString("".toCharArray())
	};

	public ResultTable() {
		initialize(0);
	}

	public ResultTable(int headersTextType) {
		initialize(headersTextType);
	}

	private void initialize(int headersTextType) {
		model = new TrackTableModel();
		// Columns must not be generated from the model, because addDescriptorColumn builds each
		// one itself, with its own width, alignment and header.
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		// This is the base height; getRowHeight multiplies it by the frame's scale, so rows are 38
		// pixels at a scale of 2.
		setRowHeight(19);
		setGridColor(ButtonFactory.lightGray);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		renderer = new AlignedCellRenderer(model);
		getTableHeader().setReorderingAllowed(false);
		headerIndex = headersTextType;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleClick(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
			}
		});
	}

	/**
	 * A click on a cell: a title cell opens or marks its track, other cells act by the kind of their field.
	 */
	void handleClick(int row, int column) {
		// rowAtPoint and columnAtPoint return -1 for a click outside any cell.
		if (row < 0 || column < 0) {
			return;
		}
		if (!RowActions.includeRow(model, this, row, column)) {
			// The view row and column are turned into model indexes first, so the action reaches
			// the right track even when the view order differs.
			RowActions.handleCellAction(model, model.toModelRow(row), convertColumnIndexToModel(column),
					new TrackViewer() {
						public void showTrack(AnnotationTarget target) {
							SPVFrame.mainFrame.openTrack(target);
						}
					});
		}
		// The table is repainted after every click on a cell, whether or not a cell action ran.
		repaint();
	}

	public TrackTableModel getRowModel() {
		return model;
	}

	/**
	 * Add a column to the table.
	 */
	public void addDescriptorColumn(Column columnInfo) {
		int n = AnnotationView.flowFlag;
		// A column whose index is excluded is not added, so the table can have fewer columns than
		// the model.
		if (!ButtonFactory.isNotExcluded(columnInfo.getIndex())) {
			return;
		}
		TableColumn tableColumn = new TableColumn(columnInfo.getIndex(), columnInfo.getWidth());
		tableColumn.setCellRenderer(renderer);
		Alignment value = columnInfo.getAlignment();
		int horizontalAlignment;
		// The alignment's ordinal is looked up in a case table: 1 gives LEFT, 2 gives CENTER, and
		// any other value gives RIGHT.
		switch (TypeIndexMap.alignmentCases[value.ordinal()]) {
			case 1: {
				horizontalAlignment = SwingConstants.LEFT;
				break;
			}
			case 2: {
				horizontalAlignment = SwingConstants.CENTER;
				break;
			}
			default: {
				horizontalAlignment = SwingConstants.RIGHT;
				break;
			}
		}
		if (n != 0) {
			horizontalAlignment = SwingConstants.RIGHT;
		}
		// All columns share this one renderer, so the alignment set here is the one every column
		// is drawn with until the next column is added.
		renderer.setHorizontalAlignment(horizontalAlignment);
		headers: {
			// The column with index 190 swaps the whole header's default renderer for the icon
			// renderer and gets no header renderer of its own.
			if (190 == columnInfo.getIndex()) {
				getTableHeader().setDefaultRenderer(new IconCellRenderer(this));
				if (n == 0) {
					break headers;
				}
			}
			// A headers text type above zero picks a matching header renderer from the frame;
			// zero, the default-constructor value, uses the default one.
			if (headerIndex > 0) {
				tableColumn.setHeaderRenderer(SPVFrame.headerRenderers.getHeaderRenderer(headerIndex));
				if (n != 0) {
					tableColumn.setHeaderRenderer(SPVFrame.headerRenderers.getDefaultHeaderRenderer());
				}
			} else {
				tableColumn.setHeaderRenderer(SPVFrame.headerRenderers.getDefaultHeaderRenderer());
			}
		}
		String title = columnInfo.getTitle();
		// The title serves as both the identifier and the header text, so two columns with the
		// same title have the same identifier.
		tableColumn.setIdentifier(title);
		if (columnInfo.getIndex() == 1) {
			sortColumn = title;
		}
		tableColumn.setHeaderValue(title);
		addColumn(tableColumn);
	}

	public JToolTip createToolTip() {
		LongToolTip longToolTip = new LongToolTip();
		longToolTip.setDelay(60);
		// The dismiss delay is set on the shared ToolTipManager, so it applies to every
		// component's tooltips, not just this table's.
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(this);
		return longToolTip;
	}

	public void reload(boolean checkedTracks, FilterToolBar toolBar) {
		reloadRows(checkedTracks, toolBar, /*searched*/false);
	}

	/**
	 * Refresh the checked state of the table's rows.
	 * The filter and other selections are applied.
	 *
	 * @param checkedTracks Check all tracks before the filter is applied.
	 * @param toolBar Object containing UI filter controls.
	 * @param searched Indicates search operation instead of track selection operation.
	 */
	public void reloadRows(boolean checkedTracks, FilterToolBar toolBar, boolean searched) {
		int n = AnnotationView.flowFlag;
		// From here on, every path either reaches stopBusy at the end or goes through
		// showLoadError, which re-enables the tool bar and resets the busy state.
		SPVFrame.startBusy();
		toolBar.setEnabled(false);
		TrackSource trackSource = SPVFrame.getTrackSource();
		update: {
			try {
				if (checkedTracks) {
					model.checkAll();
				}
				ResultRecord filter = toolBar.getCurrentFilter();
				boolean filterEnabled = Settings.getInstance().isFilterEnabled();
				// A select-all filter checks exactly the tracks whose ids are in the filter's id
				// set and then skips both the text and the selection steps.
				if (filter.isSelectAll() && filterEnabled) {
					int rows = 0;
					while (rows < model.getTrackCount()) {
						AnnotationTarget track = model.getTrack(rows);
						model.setChecked(track.getId(), filter.getIds().contains(track.getId()));
						rows++;
						if (n != 0) {
							break update;
						}
					}
					if (n == 0) {
						break update;
					}
				}
				// Text filtering runs when searching or when filtering is enabled. Once the filter
				// has text, the selection step is skipped even if the text is empty or the source
				// does not support it.
				if ((searched || filterEnabled) && filter.hasText()) {
					String text = filter.getText();
					if (text != null && text.length() > 0 && trackSource.supportsFilter(text)) {
						int rows = 0;
						while (rows < model.getTrackCount()) {
							AnnotationTarget track = model.getTrack(rows);
							model.setChecked(track.getId(), SPVFrame.getTrackSource().matches(track, text));
							rows++;
							if (n != 0) {
								break update;
							}
						}
					}
					if (n == 0) {
						break update;
					}
				}

				// Only rows the model reports as not visible are set here. A track stays checked
				// only if it matches every selection key the source supports; unsupported keys are
				// skipped, so an empty list checks every such row.
				ArrayList<String> selections = toolBar.getSelections();
				int rows = 0;
				rowLoop: while (true) {
					// cursor is reset to the row index at each pass, so reusing it below as the
					// supports flag does not change when the scan ends.
					int cursor = rows;
					scan: while (cursor < model.getTrackCount()) {
						if (!model.isRowVisible(rows)) {
							AnnotationTarget track = model.getTrack(rows);
							boolean filterSelected = true;
							for (String key : selections) {
								cursor = trackSource.supportsFilter(key) ? 1 : 0;
								if (n != 0) {
									continue scan;
								}
								if (cursor != 0) {
									filterSelected = trackSource.matches(track, key);
								}
								if (!filterSelected || n != 0) {
									// The first selection key that fails decides the result, so
									// the keys after it are not tested.
									break;
								}
							}
							model.setChecked(track.getId(), Boolean.valueOf(filterSelected));
						}
						rows++;
						if (n != 0) {
							break;
						}
						continue rowLoop;
					}
					break;
				}
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException and any other exception get different message
				// prefixes; both paths return without calling stopBusy.
				showLoadError(ResultTable.strings[0], e, toolBar);
				return;
			} catch (Exception e) {
				showLoadError(ResultTable.strings[1], e, toolBar);
				return;
			}
		}
		toolBar.setEnabled(true);
		SPVFrame.stopBusy();
		return;
	}

	private void showLoadError(String messagePrefix, Exception e, FilterToolBar toolBar) {
		toolBar.setEnabled(true);
		SPVFrame.resetBusy(true);
		e.printStackTrace();
		ErrorReporter.report(messagePrefix + e.getMessage());
		return;
	}

	public void clearColumns() {
		int n = AnnotationView.flowFlag;
		TableColumnModel tableColumnModel = getColumnModel();
		int columnCount = tableColumnModel.getColumnCount();
		// The first column is removed until none are left, with the count read again after each
		// removal.
		while (0 < columnCount) {
			removeColumn(tableColumnModel.getColumn(0));
			columnCount = tableColumnModel.getColumnCount();
			if (n != 0) {
				break;
			}
		}
		return;
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		// The same renderer is returned for every cell, so per-column cell renderers set in
		// addDescriptorColumn are not used for drawing.
		return renderer;
	}

	public int getRowHeight() {
		return super.getRowHeight() * SPVFrame.getRowHeightScale();
	}

	public String getSortColumn() {
		return sortColumn;
	}

	/**
	 * Show the tracks of a document, one row a track, with a column for each field the document holds.
	 */
	public void load(TrackSource trackSource) {
		try {
			// If loading fails, the message is reported and the old columns are left as they were;
			// String.valueOf turns a null message into the text null.
			model.loadTracks(trackSource);
		} catch (Exception e) {
			ErrorReporter.report(String.valueOf(e.getMessage()));
			return;
		}
		clearColumns();
		for (int i = 0; i < model.getColumnCount(); i++) {
			// Columns are added in model order, after the old ones are removed, so that each
			// column index matches the reloaded model.
			addDescriptorColumn(model.getColumn(i));
		}
		refresh();
	}

	/**
	 * Show the model's current rows again.
	 */
	public void refresh() {
		model.fireTableDataChanged();
	}

	// Undoes the rolling XOR applied to the string constants.
	private static String decodeString(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0: {
					key = 67;
					break;
				}
				case 1: {
					key = 114;
					break;
				}
				case 2: {
					key = 105;
					break;
				}
				case 3: {
					key = 82;
					break;
				}
				default: {
					key = 124;
					break;
				}
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}

}
