/*
 * Alignment constants, each with its lowercase string value.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextAlignment {

  CENTER("center"),
  LEFT("left"),
  RIGHT("right");

  /**
   * Raw map filled at class load, with each value string pointing to its constant.
   */
  private static final Map lookup = new HashMap();
  static {
    for (TextAlignment a : EnumSet.allOf(TextAlignment.class))
      lookup.put(a.getValue(), a);
  }

  private String value;

  TextAlignment(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

}
