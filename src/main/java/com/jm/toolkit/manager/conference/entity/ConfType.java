/*
 * Maps the integer conference type codes 0 to 5 to constants.
 */
package com.jm.toolkit.manager.conference.entity;

import android.util.Log;

public enum ConfType{
  IMMEDIATELY(0),
  DISCUSS(1),
  SPEECH(2),
  CYCLE(3),
  COMMON(4),
  APPOINT(5) ;
  int value;

  ConfType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Throws nothing. For an unmatched code such as 6 it logs under the "MediaType" tag and returns
   * null, so callers must handle null.
   */
  public static ConfType fromInt(int value) throws EnumConstantNotPresentException {
    for (ConfType type : ConfType.values())
        if(type.value == value) return type;
      Log.e("MediaType", "EnumConstantNotPresentException, <<ConfType>>, value: " + value);
      return null;
  }
}
