/*
 * Analytics provider kinds, each with a long name and a short code.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AnalyticsType {

  S3_DIGEST("s3-digest-analytics", "s3"),
  FCBH_DIGEST("faith-comes-by-hearing", "fcbh"),
  FIREBASE("firebase-analytics", "fb"),
  AMPLITUDE("amplitude-analytics", "amp"),
  FACEBOOK("facebook-analytics", "face");

  private static final Map<String, AnalyticsType> lookup = new HashMap<>();
  static {
    // Each constant's name and code both go into one map, so fromKey accepts either form, such as
    // "firebase-analytics" or "fb". All names and codes must differ, or a later put replaces an
    // earlier entry.
    for (AnalyticsType t : EnumSet.allOf(AnalyticsType.class))
    {
      lookup.put(t.getName(), t);
      lookup.put(t.getCode(), t);
    }
  }

  private final String name;
  private final String code;

  AnalyticsType(String name,  String code) {
    this.name = name;
    this.code = code;
  }

  public static AnalyticsType  fromKey(String key) {
    // Null or unrecognized keys return null.
    return (key != null ? lookup.get(key) : null);
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

}
