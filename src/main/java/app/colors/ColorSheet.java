/*
 * Ordered list of colour entries, searched by exact name. getColor follows references from entry
 * to entry until it reaches a value that names no entry, and resolve applies that to every word of
 * a style value.
 */
package app.colors;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's colour table: named colours with a value per theme.
 */
public class ColorSheet extends ArrayList<ColorEntry> {

  /**
   * A word starts with a letter, so "1px" yields the word "px" and "#FF0000" yields "FF0000".
   * Words that name no entry are written back unchanged.
   */
  private static final Pattern WORD = Pattern.compile("[A-Za-z][A-Za-z0-9]*");

  public ColorEntry find(String name) {
    for (ColorEntry entry : this) {
      if (entry.getName().equals(name)) {
        return entry;
      }
    }
    return null;
  }

  public ColorEntry add(String name) {
    ColorEntry entry = new ColorEntry(name);
    add(entry);
    return entry;
  }

  /**
   * The value of the named entry for the theme. A value naming another entry is looked up in
   * turn, so ActionBarColor gives the colour of PrimaryColor. A name that is no entry, such as
   * "#fff" or "white", is returned as it is.
   */
  public String getColor(String name, String themeName) {
    ColorEntry entry = find(name);
    if (entry == null) {
      return name;
    }
    // Recurses with the entry's value. A theme without a value gives "", which names no entry, so
    // the chain ends with "".
    return getColor(entry.getValue(themeName), themeName);
  }

  /**
   * Replaces every word of the text that names an entry with its colour for the theme, so
   * "1px solid SettingsSeparatorColor" keeps "1px solid".
   */
  public String resolve(String text, String themeName) {
    Matcher m = WORD.matcher(text);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String word = m.group();
      String value = (find(word) != null) ? getColor(word, themeName) : word;
      // quoteReplacement keeps a "$" or "\" in a colour value from being read as a group
      // reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(value));
    }
    // Copies the text after the last word, such as a closing ")" or ";".
    m.appendTail(sb);
    return sb.toString();
  }
}
