/*
 * Caches a boolean setting and mirrors it as "true"/"false" text through the inherited raw value;
 * reset restores the constructor's default.
 */
package com.brabeza.results;

public class BooleanSetting extends RuntimeState {
  private boolean defaultValue;
  private boolean value;

  public BooleanSetting( StateStore state, String name, boolean defaultValue ) {
    super( state, name, Boolean.toString(defaultValue) );
    this.defaultValue = defaultValue;
    // parseBoolean gives true only for "true" in any letter case, so any other raw text, or null,
    // reads as false.
    value = Boolean.parseBoolean( getRawValue() );
  }

  public boolean getValue() {
    return value;
  }

  public void setValue( boolean value ) {
    this.value = value;
    this.setRawValue(Boolean.toString(this.value));
  }

  public void reset() {
    setValue( defaultValue );
  }
}
