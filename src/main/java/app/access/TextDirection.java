/*
 * Left-to-right and right-to-left directions with uppercase values; parsing a key never yields
 * null.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection {

  LEFT_TO_RIGHT("LTR"),
  RIGHT_TO_LEFT("RTL");

  private static final Map<String, TextDirection> lookup = new HashMap<>();
  static {
    for (TextDirection m : EnumSet.allOf(TextDirection.class))
      lookup.put(m.getValue(), m);
  }

  private String value;

  TextDirection(String value) {
    this.value = value;
  }

  public static TextDirection  fromValue(String key) {
    TextDirection result = (key != null ? lookup.get(key) : null);
    // Exact "LTR" or "RTL" hits the map. Otherwise only a case-insensitive "rtl" gives
    // RIGHT_TO_LEFT, so "rtl" maps to right-to-left while null or "ltr" give LEFT_TO_RIGHT.
    if (result == null) {
      // Assume LTR, unless key says otherwise
      if (key != null && key.equalsIgnoreCase("rtl"))
        result = RIGHT_TO_LEFT;
      else
        result = LEFT_TO_RIGHT;
    }
    return result;
  }

  public String getValue() {
    return value;
  }

  public boolean isRtl()
  {
    // Case-sensitive check against the stored "RTL".
    return value.equals("RTL");
  }

}
