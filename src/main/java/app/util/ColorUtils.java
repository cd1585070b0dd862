/*
 * Looks up palette colours by family name and shade.
 */
package app.util;

/**
 * Colour palette lookups. The palette holds colour families, each with numbered shades such as
 * "100" (light tint), "500" (main colour), "700" (darker) and "900" (darkest).
 */
public abstract class ColorUtils {

  // family, then shade/colour pairs
  private static final String[][] palette = {
    {"indigo", "100", "#C5CAE9", "500", "#3F51B5", "700", "#303F9F", "900", "#1A237E"},
    {"amber",  "100", "#FFECB3", "500", "#FFC107", "700", "#FFA000", "900", "#FF6F00"},
    {"white",  "100", "#FFFFFF", "500", "#FFFFFF", "700", "#E0E0E0", "900", "#424242"},
  };

  /**
   * Family names match without case. An unknown family or shade gives null.
   */
  public static String getColor(String family, String shade) {
    // Each row starts with its family name, followed by alternating shade and colour strings.
    // Matching is on the family, which ignores case, then on the shade, which must be an exact
    // string match.
    for (String[] row : palette) {
      if (row[0].equalsIgnoreCase(family)) {
        // The loop steps two at a time over the shade slots, starting at index 1; i + 1 < length
        // ensures a colour follows each shade. So ("Amber", "700") returns the string right after
        // "700" in the amber row.
        for (int i = 1; i + 1 < row.length; i += 2) {
          if (row[i].equals(shade)) {
            return row[i + 1];
          }
        }
      }
    }
    return null;
  }
}
