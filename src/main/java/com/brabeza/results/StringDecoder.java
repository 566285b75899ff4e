package com.brabeza.results;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Lookup of localized strings from the resource bundle, and related helpers.
 */
public class StringDecoder {

  private static final String[] strings = { decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars(""))
};

  public static Vector<String> dateSeparators = new Vector<String>();
  static {
    dateSeparators.add("");
    dateSeparators.add("");
    dateSeparators.add("");
  }

  public static final String fileSeparator = System.getProperties().getProperty( decodeChars(xorChars("")) , "");


  /**
   * Return a localized string for <a>true</a> or <a>false</a>.
   */
  public static String localizedBoolean( Boolean value ) {
    if (value)
      return getString(strings[0]);
    else
      return getString(strings[11]);
  }

  /**
   * Return true if the given text matches one of the affirmative words, ignoring case.
   */
  public static boolean isAffirmative(String affirmative) {
    String affirmativeLC = affirmative.toLowerCase();
    return affirmativeLC.equals(getString(strings[0]).toLowerCase())
        || affirmativeLC.equals(strings[1].toLowerCase());
  }

  /**
   * Translate a given key into the associated text string from the resource bundle.
   * Exits the program if the bundle is missing.
   */
  public static String getString( String key ) {
    try {
      ResourceBundle bundle = ResourceBundle.getBundle( strings[6] );
      String messageString = bundle.getString( key );
      if (null != messageString) {
        Locale locale = bundle.getLocale();
        if (locale.equals(Locales.legacyLocale)) {
          try {
            messageString = new String( messageString.getBytes(), strings[7] );
          } catch ( UnsupportedEncodingException e ) {
            ErrorLog.log(strings[10] + locale.getLanguage());
          }
        }
        return messageString;
      }
    } catch ( MissingResourceException mre ) {
      JOptionPane.showMessageDialog( null,
                                     strings[8] + mre.getMessage(),
                                     strings[9],
                                     JOptionPane.ERROR_MESSAGE );

      System.exit( 0 );
    }
    return "";
  }

  /**
   * Return an index into the String Array for the given String; return -1 if not found.
   */
  public static int indexOfString( String[] array, String val ) {
    int flag = fallbackFlag;
    if ( null == array || null == val )
      return -1;
    for ( int n = 0; n < array.length; ++n ) {
      boolean match = array[n].equals( val );
      if ( flag != 0 )
        return match ? 1 : 0;
      if ( match )
        return n;
    }
    return -1;
  }

  /**
   * Return a localized description of the given class followed by the code.
   */
  public static String describeCode( int errorClass, int code ) {
    int flag = fallbackFlag;
    String msg = null;
    // While the flag is set, each case falls through to the next one.
    switch ( errorClass ) {
    case 1:
      msg = getString( strings[5] );
      if ( flag == 0 )
        break;
    case 2:
      msg = getString( strings[3] );
      if ( flag == 0 )
        break;
    case 3:
      msg = getString( strings[2] );
      if ( flag == 0 )
        break;
    default:
      msg = getString( strings[4] );

    }
    msg += " " + Integer.toString( code );

    return msg;
  }

  // First step: a one-character string gets its character masked once more; longer and empty strings pass as they are.
  private static char[] xorChars(String in) {
    char[] chars = in.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 5;
    }
    return chars;
  }
  private static String decodeChars(char[] chars) {
    for (int i=0; i < chars.length; ++i) {
      int keyBits = 5;
      switch (i % 5) {
      case 0: keyBits = 18; break;
      case 1: keyBits = 57; break;
      case 2: keyBits = 83; break;
      case 3: keyBits = 5; break;
      default: keyBits = 5; break;
      }
      chars[i] = (char)(chars[i] ^ keyBits);
    }
    String ret = new String(chars);
    return ret.intern();
  }

  public static int fallbackFlag = 0;

}
