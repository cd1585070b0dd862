/*
 * Keeps a menu item's icons in the order they were added and picks one by exact size. An icon
 * without a size acts as the default, and the first icon is the last resort.
 */
package app.access;

import java.util.ArrayList;
import java.util.List;

import model.IconFile;

/**
 * The node of a menu item with its icon files.
 */
public class MenuItemNode {

  private final String name;
  private final List<IconFile> icons = new ArrayList<>();

  public MenuItemNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * A width and height of 0 add the default icon.
   */
  public IconFile addIcon(String path, int width, int height) {
    IconFile icon = new IconFile(path, width, height);
    icons.add(icon);
    return icon;
  }

  public boolean isEmpty() {
    return icons.isEmpty();
  }

  /**
   * The icon of exactly this size, or null.
   */
  public IconFile getIconSized(int width, int height) {
    // A linear scan that returns the first match, so when two icons share a size the one added
    // earlier wins.
    for (IconFile icon : icons) {
      if (icon.getWidth() == width && icon.getHeight() == height) {
        return icon;
      }
    }
    return null;
  }

  /**
   * The icon added without a size, else the first icon; null when there is none.
   */
  public IconFile getIconDefault() {
    // Example: icons 48x48 then 0x0 give the 0x0 icon. Icons 48x48 then 96x96 give 48x48, because
    // it was added first.
    IconFile result = getIconSized(0, 0);
    if (result == null && !icons.isEmpty()) {
      result = icons.get(0);
    }
    return result;
  }
}
