/*
 * Device access modes, each with the string value it is stored as; fromValue parses that string
 * back into a mode.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DeviceAccessMode {

  ANY_DEVICE("any"),
  RESTRICTED_DEVICES("restricted"),
  CODE_REQUIRED("code"),
  CALCULATOR("calc"),
  REGISTER("register");


  /**
   * Raw map, so fromValue must cast its result. Null or unknown keys give null.
   */
  private static final Map lookup = new HashMap();
  static {
    for (DeviceAccessMode m : EnumSet.allOf(DeviceAccessMode.class))
      lookup.put(m.getValue(), m);
  }

  private final String value;

  DeviceAccessMode(String value) {
    this.value = value;
  }

  public static DeviceAccessMode  fromValue(String key) {
    return (key != null ? (DeviceAccessMode)lookup.get(key) : null);
  }

  public String getValue() {
    return value;
  }

}
