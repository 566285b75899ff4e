package com.brabeza.results;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for picking one of the values found in a table column,
 * or for typing in a value of one's own.
 */
public class ValuePickerDialog extends JDialog
                implements ActionListener {
  //Singleton
  private static ValuePickerDialog instance = null;
  public static int resultCode = 2;
  private static final String cancelLabel;
  private static final String okLabel;
  private static final String noneItem;
  private static JPanel contentPanel = null;
  private static JComboBox valueCombo = null;
  private static JTextField valueField = null;
  private static TrackTableModel model = null;
  private static String selectedValue = null;
  private static DialogHelper helper = null;
  public static int columnIndex = -1;
  private static final String[] strings = {
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")) };

  // Initialise UI label names
  static {
    cancelLabel = StringDecoder.getString( decodeChars(xorChars("")) );
    okLabel = StringDecoder.getString( decodeChars(xorChars("")) );
    noneItem = StringDecoder.getString( decodeChars(xorChars("")) );
  }

  ValuePickerDialog() {
    super( SPVFrame.mainFrame );
    int b = ViewMode.fallbackFlag;
    setModal( true );
    setResizable( false );
    buildUi();
    getContentPane().add( contentPanel,
                          strings[1] );
    pack();
    helper = new DialogHelper( this );
    setSize( (int)getSize().getWidth() + 25, (int)getSize().getHeight() );
    setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
    setTitle( StringDecoder.getString( strings[0] ) );
    if ( SPVFrame.modeFlag ) {
      b++;
      ViewMode.fallbackFlag = b;
    }
  }

  public static void show( TrackTableModel tableModel, int column ) {
    model = tableModel;
    columnIndex = column;
    Frame f = JOptionPane.getFrameForComponent( SPVFrame.mainFrame );
    if ( null == instance)
      instance = new ValuePickerDialog();
    populateChoices();
    instance.setLocationRelativeTo( f );
    instance.setVisible( true );
  }

  /*
   * Reset the text field when shown; listen to the combo box only while visible.
   */
  @Override
  public void setVisible( boolean visible ) {
    int b = ViewMode.fallbackFlag;
    if ( visible ) {
      valueCombo.addActionListener( this );
      valueField.setEditable( false );
      valueField.setEnabled( false );
      valueField.setText( "" );
      if ( b != 0 ) {
        valueCombo.removeActionListener( this );
      }
    }
    else {
      valueCombo.removeActionListener( this ); // avoid invoking actionPerformed while not visible.
    }
    super.setVisible( visible );
  }

  /*
   * Load all current values into the dialog's combo box.
   */
  private static void populateChoices() {
    int b = ViewMode.fallbackFlag;
    TreeSet<String> shown = new TreeSet<>();
    valueCombo.removeAllItems(); // clear any current entries
    valueCombo.addItem( "" ); // specify a blank value
    valueCombo.addItem( noneItem );
    String text = "";
    Object value = null;
    for ( int row = 0; row < model.getTrackCount(); ++row ) {
      value = model.getCellValue( row, columnIndex );
      if ( null != value ) {
        if ( value instanceof Date ) {
          text =  DateFormats.formatNow((Date)value);
          if ( b != 0)
            text = value.toString();
        }
        else
          text = value.toString();
        if ( shown.add( text ) ) {
          valueCombo.addItem( text );
        }
      }
      if (b != 0) break;
    }
  }

  /**
   * Enable the field for typing in a value of one's own choosing.
   */
  private void enableEditor() {
    valueField.setEditable( true );
    valueField.setEnabled( true );
  }

  /**
   * Disable the field for typing in a value of one's own choosing.
   */
  private void disableEditor() {
    valueField.setEditable( false );
    valueField.setEnabled( false );
  }

  /**
   * Create the widget containing the dialog's button panels.
   */
  private void buildUi() {
    selectedValue = null;
    JButton cancelButton = createButton( cancelLabel );
    JButton okButton = createButton( okLabel );

    valueCombo = new JComboBox<>();
    contentPanel = new JPanel();
    valueField = new JTextField();
    valueField.setEditable( false );
    valueField.setEnabled( false );

    contentPanel.setLayout( new BoxLayout( contentPanel, BoxLayout.Y_AXIS ) );
    contentPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

    // Create an explanatory label for our data fields
    JLabel dataLabel = new JLabel( StringDecoder.getString( strings[4] ) +
                                   strings[5] );
    dataLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
    valueCombo.setAlignmentX( Component.LEFT_ALIGNMENT );

    // Now add the individual dialog elements:
    contentPanel.add( dataLabel );
    contentPanel.add( Box.createVerticalStrut( 5 ) );
    contentPanel.add( valueCombo );
    contentPanel.add( Box.createVerticalStrut( 5 ) );
    contentPanel.add( valueField );
    contentPanel.add( Box.createVerticalStrut( 10 ) );

    // Create a separate and right-justified pane to contain the buttons:
    JPanel bp = new JPanel();
    bp.setLayout( new BoxLayout( bp, BoxLayout.LINE_AXIS ) );
    bp.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
    bp.add( Box.createHorizontalGlue() );
    bp.add( okButton );
    bp.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
    bp.add( cancelButton );

    Container pane = getContentPane();
    pane.add( contentPanel,
              strings[3] );
    pane.add( bp,
              strings[2] );

    getRootPane().setDefaultButton( okButton );
  }

  /**
   * Create an initialized button.
   */
  private JButton createButton( String label ) {
    JButton button = new JButton( label );
    button.setActionCommand( label );
    button.addActionListener( this );
    return button;
  }

  /**
   * Called when one of the controls is encountered.
   */
  public void actionPerformed( ActionEvent e ) {
    int b = ViewMode.fallbackFlag;

    String cmd = e.getActionCommand();
    if ( e.getSource().equals( valueCombo ) ) {
      if ( valueCombo.getSelectedItem().equals( noneItem ) ) {
        enableEditor();
        if ( b == 0 )
          return;
      }
      disableEditor();
      if ( b == 0 )
        return;
    }
    if ( cmd.equals( cancelLabel ) ) {
      resultCode = 2;
      if ( b == 0 ) {
        setVisible( false );
        return;
      }
    }
    if ( cmd.equals( okLabel ) ) {
      selectedValue = (String)valueCombo.getSelectedItem();
      if ( noneItem.equals( selectedValue ) ) {
        selectedValue = valueField.getText();
      }

      if ( selectedValue == null || "".equals( selectedValue.trim() ) ) {
        resultCode = 2;
        if ( b != 0 ) {
          resultCode = 1;
        }
      }
      else {
        resultCode = 1;
      }
    }
    setVisible( false );
  }

  /**
   * Return true if the given column type is one of the reserved types.
   */
  public static boolean isReservedType( int colType ) {
    if ( null == instance)
      instance = new ValuePickerDialog();
    return ( colType >= 150 && colType <= 179 )
      || colType == 1;
  }

  /**
   * Return the value which was selected by the user.
   */
  public static String getSelectedValue() {
    return selectedValue;
  }

  public static DialogHelper getHelper() {
    if ( null == instance)
      instance = new ValuePickerDialog();
    return helper;
  }

  /**
   * True if the item that enables the text field is selected.
   */
  public static boolean isNoneSelected() {
    return valueCombo.getSelectedItem().equals( noneItem );
  }

  // First step: a one-character string gets its character masked once more; longer and empty strings pass as they are.
  private static char[] xorChars(String in) {
    char[] chars = in.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7b;
    }
    return chars;
  }
  private static String decodeChars(char[] chars) {
    for (int i=0; i < chars.length; ++i) {
      int keyBits = 123;
      switch (i % 5) {
      case 0: keyBits = 88; break;
      case 1: keyBits = 103; break;
      case 2: keyBits = 6; break;
      case 3: keyBits = 49; break;
      default: keyBits = 123; break;
      }
      chars[i] = (char)(chars[i] ^ keyBits);
    }
    String ret = new String(chars);
    return ret.intern();
  }
}
