/*
 * Static colour helpers. init makes sure an app names a scheme. getSchemes builds the fixed scheme
 * list once from the table. getColor reads a palette colour, and setColor writes a value into a
 * colour sheet for one theme.
 */
package app.colors;

import app.base.AppConfig;
import app.util.ColorUtils;
import app.util.StringUtils;

/**
 * The colour schemes an app can choose, and helpers to fill its colour sheet.
 */
public abstract class ColorManager {

  public static final String DEFAULT_SCHEME = "Indigo";

  // name, palette family, shade, link shade, accent colour, control colour
  private static final String[][] schemeTable = {
    {"Indigo", "indigo", "500", "900", "#000000", "#FFFFFF"},
    {"White",  "white",  "500", "900", "#000000", "#000000"},
    {"Amber",  "amber",  "500", "900", "#000000", "#000000"},
  };

  private static ColorSchemeList schemes;

  /**
   * An app without a colour scheme name gets the default scheme.
   */
  public static void init(AppConfig app) {
    // Only a null or empty name is replaced. An unknown name that is not empty is kept as it is.
    if (StringUtils.isNullOrEmpty(app.getColorSchemeName())) {
      app.setColorSchemeName(DEFAULT_SCHEME);
    }
  }

  /**
   * Synchronized, so concurrent first calls build the list only once. Every caller then shares the
   * same mutable list.
   */
  public static synchronized ColorSchemeList getSchemes() {
    if (schemes == null) {
      schemes = new ColorSchemeList();
      for (String[] s : schemeTable) {
        schemes.add(new ColorScheme(s[0], s[1], s[2], s[3], s[4], s[5]));
      }
    }
    return schemes;
  }

  /**
   * The palette colour of the family and shade, or defaultColor when the palette has none.
   */
  public static String getColor(String family, String shade, String defaultColor) {
    String color = ColorUtils.getColor(family, shade);
    return (color != null) ? color : defaultColor;
  }

  /**
   * Sets the entry's value for one theme, adding the entry when the sheet lacks it.
   */
  public static void setColor(ColorSheet colors, String name, String themeName, String value) {
    // Finding before adding keeps one entry per name. Calling this once per theme therefore fills
    // the same entry, for example the Normal and Dark values of one colour side by side.
    ColorEntry entry = colors.find(name);
    if (entry == null) {
      entry = colors.add(name);
    }
    entry.setValue(themeName, value);
  }
}
