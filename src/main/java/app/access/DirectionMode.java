/*
 * Direction settings, each with the string value used to store it.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DirectionMode {

  LEFT_TO_RIGHT("ltr"),
  RIGHT_TO_LEFT("rtl"),
  FROM_INTERFACE_LANGUAGE("interface-language"),
  FROM_TEXT("text");

  private static final Map<String, DirectionMode> lookup = new HashMap<>();
  static {
    for (DirectionMode m : EnumSet.allOf(DirectionMode.class))
      lookup.put(m.getValue(), m);
  }

  private final String value;

  DirectionMode(String value) {
    this.value = value;
  }

  public static DirectionMode  fromValue(String key) {
    // Exact match; null or unknown keys return null, unlike TextDirection.fromValue, which falls
    // back to left-to-right.
    return (key != null ? lookup.get(key) : null);
  }

  public String getValue() {
    return value;
  }

}
