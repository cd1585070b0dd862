/*
 * Immutable description of one scheme, built from a row of ColorManager's table. The family and
 * the two shades are palette keys for ColorManager.getColor, while the accent and control colours
 * are ready colour strings such as "#000000".
 */
package app.colors;

/**
 * A named colour scheme: a palette family and its main shade, the shade used for links, and the
 * accent and control (toolbar icon) colours.
 */
public class ColorScheme {

  private final String name;
  private final String family;
  private final String shade;
  private final String linkShade;
  private final String accentColor;
  private final String controlColor;

  public ColorScheme(String name, String family, String shade, String linkShade, String accentColor, String controlColor) {
    this.name = name;
    this.family = family;
    this.shade = shade;
    this.linkShade = linkShade;
    this.accentColor = accentColor;
    this.controlColor = controlColor;
  }

  public String getName() {
    return name;
  }

  public String getFamily() {
    return family;
  }

  public String getShade() {
    return shade;
  }

  public String getLinkShade() {
    return linkShade;
  }

  public String getAccentColor() {
    return accentColor;
  }

  public String getControlColor() {
    return controlColor;
  }
}
