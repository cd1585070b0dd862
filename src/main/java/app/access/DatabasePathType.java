/*
 * Database path kinds, each parsed from and written as a lowercase string value.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DatabasePathType {

  APP_SPECIFIC("app-specific"),
  TOP_LEVEL("top-level");

  private static final Map<String, DatabasePathType> lookup = new HashMap<>();
  static {
    for (DatabasePathType d : EnumSet.allOf(DatabasePathType.class))
      lookup.put(d.getValue(), d);
  }

  private final String value;

  DatabasePathType(String value) {
    this.value = value;
  }

  public static DatabasePathType  fromValue(String key) {
    // Exact, case-sensitive match. Null or unknown keys return null, which
    // getUsersDatabaseLocation replaces with APP_SPECIFIC.
    return (key != null ? lookup.get(key) : null);
  }

  public String getValue() {
    return value;
  }

}
