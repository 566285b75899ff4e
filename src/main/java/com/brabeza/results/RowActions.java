package com.brabeza.results;

import java.util.Date;

import com.brabeza.AnnotationTarget;
import com.brabeza.FieldRegistry;

/**
 * A class for holding actions performed on rows of the result table.
 */
public class RowActions {
  private static final String encodedValue;

  static {
    char[] chars = "".toCharArray();
    for (int i=0; i < chars.length; ++i) {
      int keyBits = 49;
      switch (i % 5) {
      case 0: keyBits = 90; break;
      case 1: keyBits = 4; break;
      case 2: keyBits = 109; break;
      case 3: keyBits = 44; break;
      default: keyBits = 49; break;
      }
      chars[i] = (char)(chars[i] ^ keyBits);
    }
    encodedValue = new String(chars).intern();
  }

  /**
   * Handle a click on a row of the result table. Only clicks in model column 1
   * are handled; the row's track is opened or selected and then recorded.
   */
  public static boolean includeRow( TrackTableModel model, ResultTable table, int _row, int _col ) {
    // Translate the view row index to the model row.
    _row = model.toModelRow(_row);

    if ( 1 != table.convertColumnIndexToModel( _col ) )
      return false;

    AnnotationTarget target = model.getTrack(_row);
    if ( target.getValue( 7 ).equals(
        StringDecoder.getString( encodedValue ) ) )
      return false;

    if ( !target.isViewable() || SPVFrame.isOpen(target) ) {
      model.selectId( target.getId() );
    }
    else {
      SPVFrame.mainFrame.openTrack( target );
      model.setChecked( target.getId(), true );
      if ( AnnotationView.fallbackFlag != 0 ) {
        model.selectId( target.getId() );
      }
    }
    SelectionHistory.getInstance().record( target );
    return true;
  }

  /**
   * Handle action when a cell is clicked.
   */
  public static void handleCellAction( TrackTableModel model, int row, int col, TrackViewer context ) {
    int flag = AnnotationView.fallbackFlag;
    AnnotationTarget target = model.getTrack(row);
    // While the flag is set, each case falls through to the next one.
    switch ( FieldRegistry.get( col ).getKind() ) {
    case TRACK: {
      context.showTrack(target);
      if ( flag == 0 )
        return;
    }
    case SEQUENCE: {
      if ( ( (String)target.getValue( 6 ) ).length() <= 0 ) {
        return;
      }
      SPVFrame.navigate( 2, target );
      if ( flag == 0 )
        return;
    }
    case DATE: {
      Date dateCol = (Date)model.getCellValue(row, col);
      if (null == dateCol)
        return;
      SPVFrame.navigate( 6, new DateSpan( dateCol, DateUnit.DAY ) );
      if ( flag == 0 )
        return;
    }
    case LINK: {
      String titleStr = (String)target.getValue( 186 );
      String desc = (String)target.getValue( 187 );
      if ( null == titleStr || null == desc )
        return;
      String textTitle = titleStr;
      if ( desc.length() > 0 ) {
        textTitle += "" + desc;
      }
      if ( null == textTitle || !( textTitle.length() > 0 ) )
        return;
      ButtonFactory.openInBrowser( textTitle );
      break;
    }
    default:
      break;
    }
    return;
  }

}
