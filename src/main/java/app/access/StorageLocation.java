/*
 * Three storage locations, each with the lowercase string it is stored as.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StorageLocation {

  DEDICATED("dedicated"),
  CONTAINER("container"),
  ASSETS("assets");


  private static final Map<String, StorageLocation> lookup = new HashMap<>();
  static {
    for (StorageLocation m : EnumSet.allOf(StorageLocation.class))
      lookup.put(m.getValue(), m);
  }

  private final String value;

  StorageLocation(String value) {
    this.value = value;
  }

  public static StorageLocation  fromValue(String key) {
    // Exact match only. Null or an unrecognized key returns null, leaving the caller to choose a
    // default.
    return (key != null ? lookup.get(key) : null);
  }

  public String getValue() {
    return value;
  }

}
