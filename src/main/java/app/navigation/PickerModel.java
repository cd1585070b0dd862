/*
 * Describes what showOptions puts in the popup: lists of categories and items, an alignment code
 * and two slider switches. The lists are returned directly, so callers fill them in place;
 * hasCategories reports whether the category list has any entry.
 */
package app.navigation;

import java.util.ArrayList;
import java.util.List;

public class PickerModel {
  private final List categories;
  private final List items;
  /**
   * 1 means left in showOptions; the default 0 and any other value mean right.
   */
  private int alignment = 0;
  /**
   * By default only the first slider is shown.
   */
  private boolean showFirstSlider = true;
  private boolean showSecondSlider = false;

  public PickerModel() {
    categories = new ArrayList();
    items = new ArrayList();
  }

  public List getItems() {
    return items;
  }

  public List getCategories() {
    return categories;
  }

  public int getAlignment() {
    return alignment;
  }

  public boolean hasCategories() {
    return !getCategories().isEmpty();
  }

  public boolean isShowFirstSlider() {
    return showFirstSlider;
  }

  public boolean isShowSecondSlider() {
    return showSecondSlider;
  }

  public void setShowFirstSlider(boolean showSlider) {
    showFirstSlider = showSlider;
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public void setShowSecondSlider(boolean showSlider) {
    showSecondSlider = showSlider;
  }
}
