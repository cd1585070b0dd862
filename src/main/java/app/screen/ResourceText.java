/*
 * Holds one style-sheet entry and turns its declaration text into CSS. getProperties parses the
 * content into name/value pairs, and render writes them back out with each value passed through
 * the colour sheet of the config that the owning ScreenRegistry holds. An entry with an empty name
 * is a category heading: it has no properties worth rendering, and both render and
 * ScreenRegistry.findStyle skip it. The remaining fields are plain settings that start with the
 * defaults set in the constructor.
 */
package app.screen;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import app.base.AppConfig;
import app.resources.ResourceScope;
import app.style.RenderMode;
import app.util.StringUtils;

/**
 * One entry of the style sheet: a style rule (name = CSS selector, content = declarations such as
 * "color: TextColor; font-size: 90%;") or, with an empty name, a category heading.
 */
public class ResourceText {

  private final ScreenRegistry registry;
  private final String name;
  private final String description;
  private String content;
  private String group;
  private String contentType;
  private EnumSet<ResourceScope> scopes;
  private boolean builtIn;
  private boolean themed;
  private boolean enabled;

  public ResourceText(ScreenRegistry registry, String name, String description, String content, String group) {
    this.registry = registry;
    this.name = name;
    this.description = description;
    this.content = content;
    this.group = group;
    // New entries start as enabled, app-level text; builtIn and themed keep Java's default of
    // false until they are set.
    this.contentType = "text";
    this.scopes = EnumSet.of(ResourceScope.APP_LEVEL);
    this.enabled = true;
  }

  public boolean isCategory() {
    return StringUtils.isNullOrEmpty(name);
  }

  /**
   * The declarations by property name, in rule order. A later declaration of a name wins.
   */
  public Map<String, String> getProperties() {
    // A LinkedHashMap keeps the order in which the rule first names each property, so render
    // writes the declarations back in that order.
    Map<String, String> result = new LinkedHashMap<>();
    // The trailing ';' leaves an empty last piece, which split drops. So "color: TextColor;
    // font-size: 90%;" gives "color: TextColor" and " font-size: 90%".
    for (String decl : content.split(";")) {
      int colon = decl.indexOf(':');
      // Pieces with no colon, or with a colon as their first character, are skipped. Text after
      // the first colon stays whole, so a value may contain ':'.
      if (colon > 0) {
        result.put(decl.substring(0, colon).trim(), decl.substring(colon + 1).trim());
      }
    }
    return result;
  }

  /**
   * The property's value as written, or "" when the rule does not set it.
   */
  public String getProperty(String property) {
    String value = getProperties().get(property);
    return (value != null) ? value : "";
  }

  /**
   * Writes the rule as CSS into sb, which is cleared first, and returns it as text. Colour names
   * are resolved through the owning config's colour sheet for its current theme. Categories and
   * disabled styles give "". One content serves every language and platform.
   */
  public String render(String language, String platform, RenderMode mode, StringBuilder sb) {
    // The builder is cleared first, so one builder can be reused across many rules.
    sb.setLength(0);
    if (!isCategory() && enabled) {
      // The config and its theme name are read on every call, so a theme switch shows up on the
      // next render without rebuilding the entry.
      AppConfig config = registry.getConfig();
      sb.append(name).append(" {");
      for (Map.Entry<String, String> e : getProperties().entrySet()) {
        String value = config.getColorSheet().resolve(e.getValue(), config.getThemeName());
        // For example, name "h1" and content "color: TextColor" give "h1 { color: " followed by
        // the resolved value, then "; }".
        sb.append(' ').append(e.getKey()).append(": ").append(value).append(';');
      }
      sb.append(" }");
    }
    return sb.toString();
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String value) {
    content = value;
  }

  public String getGroup() {
    return group;
  }

  public void setGroup(String value) {
    group = value;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String value) {
    contentType = value;
  }

  public EnumSet<ResourceScope> getScopes() {
    return scopes;
  }

  public void setScopes(EnumSet<ResourceScope> value) {
    scopes = value;
  }

  public boolean isBuiltIn() {
    return builtIn;
  }

  public void setBuiltIn(boolean value) {
    builtIn = value;
  }

  public boolean isThemed() {
    return themed;
  }

  public void setThemed(boolean value) {
    themed = value;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    enabled = value;
  }
}
