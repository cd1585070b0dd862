/*
 * Prompt repetition options, each with the string value it is stored as.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PromptFrequency {

  EVERY_TIME("every-time"),
  NEVER_AGAIN("never-again"),
  AFTER_DAYS("after-days");

  private static final Map lookup = new HashMap();
  static {
    for (PromptFrequency p : EnumSet.allOf(PromptFrequency.class))
      lookup.put(p.getValue(), p);
  }

  private final String value;

  PromptFrequency(String value) {
    this.value = value;
  }

  public static PromptFrequency  fromValue(String key) {
    // The raw map needs this cast. Null or unknown keys give null rather than a default.
    return (key != null ? (PromptFrequency)lookup.get(key) : null);
  }

  public String getValue() {
    return value;
  }

}
