/*
 * Immutable record of an icon's asset path and its width and height, all set once in the
 * constructor and only read afterwards.
 */
package model;

/**
 * An icon image in the assets, with its size (0 when not given).
 */
public class IconFile {

  private final String path;
  private final int width;
  private final int height;

  public IconFile(String path, int width, int height) {
    this.path = path;
    this.width = width;
    this.height = height;
  }

  public String getPath() {
    return path;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
