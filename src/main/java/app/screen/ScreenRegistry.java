/*
 * Keeps style entries in insertion order and gives each one a back-reference to this list. Through
 * that reference, ResourceText.render reaches the config set here, so setConfig must be called
 * before any style is rendered.
 */
package app.screen;

import java.util.ArrayList;

import app.base.AppConfig;

/**
 * The style sheet: style rules and category headings in the order they were added. Rules are
 * rendered with the colours of the config that owns the sheet.
 */
public class ScreenRegistry extends ArrayList<ResourceText> {

  private AppConfig config;

  public AppConfig getConfig() {
    return config;
  }

  public void setConfig(AppConfig value) {
    config = value;
  }

  /**
   * The style with this exact name, or null. Categories are never found.
   */
  public ResourceText findStyle(String name) {
    for (ResourceText res : this) {
      // The category check comes first because categories have the name "", and findStyle("")
      // would otherwise return a heading. Duplicate names are not rejected when added, so the
      // earliest one wins.
      if (!res.isCategory() && res.getName().equals(name)) {
        return res;
      }
    }
    return null;
  }

  public ResourceText addStyle(String name, String description, String rules, String group) {
    ResourceText res = new ResourceText(this, name, description, rules, group);
    add(res);
    return res;
  }

  /**
   * Adds a heading for the styles after it.
   */
  public ResourceText addCategory(String description) {
    return addStyle("", description, "", "");
  }

  public void removeStyle(ResourceText res) {
    // ArrayList.remove(Object) matches with equals, which ResourceText does not override, so the
    // same instance must be passed; only its first occurrence is removed.
    remove(res);
  }
}
