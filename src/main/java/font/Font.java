/*
 * Links a font's name, as used by styles and keyboards, to its file in the assets.
 */
package font;

/**
 * A font the app ships: the name styles and keyboards use, and its file in the assets.
 */
public class Font {

  private final String name;
  private final String fileName;

  public Font(String name, String fileName) {
    this.name = name;
    this.fileName = fileName;
  }

  public String getName() {
    return name;
  }

  public String getFileName() {
    return fileName;
  }
}
