/*
 * One named colour whose value depends on the theme name. Values are plain strings, so an entry
 * can hold a literal colour or the name of another entry, which ColorSheet.getColor follows.
 * Setting a value for a theme that already has one replaces it.
 */
package app.colors;

import java.util.HashMap;
import java.util.Map;

/**
 * A named colour with one value per theme. A value is a colour or the name of another entry.
 */
public class ColorEntry {

  private final String name;
  private final Map<String, String> values = new HashMap<>();
  /**
   * False until setBuiltIn is called; it is only stored and read here.
   */
  private boolean builtIn;

  public ColorEntry(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * A theme without a value gives "".
   */
  public String getValue(String themeName) {
    String value = values.get(themeName);
    return (value != null) ? value : "";
  }

  public void setValue(String themeName, String value) {
    values.put(themeName, value);
  }

  public boolean isBuiltIn() {
    return builtIn;
  }

  public void setBuiltIn(boolean value) {
    builtIn = value;
  }
}
