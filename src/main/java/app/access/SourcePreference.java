/*
 * Three source preferences, each stored as a camel-case string such as "preferExternal".
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourcePreference {

  AUTO("auto"),
  PREFER_EXTERNAL("preferExternal"),
  INTERNAL_ONLY("internalOnly");

  private static final Map<String, SourcePreference> lookup = new HashMap<>();
  static {
    for (SourcePreference m : EnumSet.allOf(SourcePreference.class))
      lookup.put(m.getValue(), m);
  }

  private final String value;

  SourcePreference(String value) {
    this.value = value;
  }

  public static SourcePreference  fromValue(String key) {
    // Case-sensitive match, so "preferexternal" returns null, as do null and unknown keys.
    return (key != null ? lookup.get(key) : null);
  }

  public String getValue() {
    return value;
  }

}
