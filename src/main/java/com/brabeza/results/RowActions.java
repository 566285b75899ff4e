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
  public static boolean includeRow( TrackTableModel model, ResultTable table, int row, int column ) {
    // Translate the view row index to the model row.
    row = model.toModelRow(row);

    if ( 1 != table.convertColumnIndexToModel( column ) )
      return false;

    AnnotationTarget target = model.getTrack(row);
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
  public static void handleCellAction( TrackTableModel model, int row, int col, TrackViewer viewer ) {
    int flag = AnnotationView.fallbackFlag;
    AnnotationTarget target = model.getTrack(row);
    // While the flag is set, each case falls through to the next one.
    switch ( FieldRegistry.get( col ).getKind() ) {
    case TRACK: {
      viewer.showTrack(target);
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
      Date date = (Date)model.getCellValue(row, col);
      if (null == date)
        return;
      SPVFrame.navigate( 6, new DateSpan( date, DateUnit.DAY ) );
      if ( flag == 0 )
        return;
    }
    case LINK: {
      String address = (String)target.getValue( 186 );
      String subAddress = (String)target.getValue( 187 );
      if ( null == address || null == subAddress )
        return;
      String link = address;
      if ( subAddress.length() > 0 ) {
        link += "" + subAddress;
      }
      if ( null == link || !( link.length() > 0 ) )
        return;
      ButtonFactory.openInBrowser( link );
      break;
    }
    default:
      break;
    }
    return;
  }

}
