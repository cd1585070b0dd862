/*
 * Keeps the app's fonts in order and finds them by name, ignoring case. When names repeat, the
 * first match wins.
 */
package font;

import java.util.ArrayList;

public class FontList extends ArrayList<Font> {

  public Font addFont(String name, String fileName) {
    Font font = new Font(name, fileName);
    add(font);
    return font;
  }

  /**
   * Names match without case. Null or an unknown name gives null.
   */
  public Font findFont(String name) {
    for (Font font : this) {
      if (font.getName().equalsIgnoreCase(name)) {
        return font;
      }
    }
    return null;
  }
}
