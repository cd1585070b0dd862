/*
 * Holds only the theme's name, which is the key for per-theme values in colour entries and for the
 * stored theme preference.
 */
package app.colors;

/**
 * A colour theme of the app, such as Normal, Sepia or Dark. Its name selects the colour values in
 * the colour sheet.
 */
public class Theme {

  private final String name;

  public Theme(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
