/*
 * An ordered list of colour schemes with a case-insensitive lookup by name, where the first match
 * wins.
 */
package app.colors;

import java.util.ArrayList;

public class ColorSchemeList extends ArrayList<ColorScheme> {

  /**
   * Names match without case. Null or an unknown name gives null.
   */
  public ColorScheme find(String name) {
    for (ColorScheme scheme : this) {
      // equalsIgnoreCase gives false for a null argument, so find(null) scans the list and returns
      // null.
      if (scheme.getName().equalsIgnoreCase(name)) {
        return scheme;
      }
    }
    return null;
  }
}
