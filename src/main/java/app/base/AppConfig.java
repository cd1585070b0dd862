/*
 * Central configuration object of an app. A subclass calls initialize to create empty containers
 * and then fills them. The getters hand out these same live objects, so callers change the config
 * in place. User choices such as theme, language, text size, line spacing, direction and the trial
 * prompt are not fields: they are read from and written to the preference map under fixed keys
 * with defaults. Style rules meet the colour sheet in getColorValue, and the translation table
 * meets the interface language in translate.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

import app.access.AccessConfig;
import app.access.DirectionMode;
import app.access.LanguageList;
import app.access.NamedValueList;
import app.access.PreferenceMap;
import app.access.TrialLimit;
import app.colors.ColorSheet;
import app.colors.Theme;
import app.menu.MenuItemList;
import app.screen.ResourceText;
import app.screen.ScreenRegistry;
import app.util.StringUtils;
import font.FontList;
import keyboard.model.KeyboardEntryList;
import keyboard.model.KeyboardInfoList;
import license.LicenseInfo;

/**
 * The configuration of an app: style sheet, colour sheet and themes, features, translations,
 * keyboards, menu items, fonts, access settings, and the user's preferences. Subclasses fill it in
 * through initialize().
 */
public abstract class AppConfig {

  /**
   * Base text size in px. getTextAppearance falls back to it, and getLicenseInfo divides by it to
   * express the current size as a percent.
   */
  public static final int DEFAULT_TEXT_SIZE = 18;

  /**
   * Unlike the other fields, this stays null after initialize until setAppType runs.
   */
  private AppType appType;
  private String appName;
  private String colorSchemeName;
  private AccessConfig accessConfig;
  private PreferenceMap preferences;
  private ScreenRegistry styleSheet;
  private ColorSheet colorSheet;
  private List<Theme> themes;
  private NamedValueList features;
  private LanguageList translations;
  private MenuItemList menuItems;
  private FontList fonts;
  private KeyboardInfoList keyboards;
  private KeyboardEntryList lexicalModels;
  private TrialLimit trialLimit;

  /**
   * Creates every part empty, with the Normal, Sepia and Dark themes.
   */
  protected void initialize() {
    appName = "";
    colorSchemeName = "";
    accessConfig = new AccessConfig();
    preferences = new PreferenceMap();
    styleSheet = new ScreenRegistry();
    colorSheet = new ColorSheet();
    themes = new ArrayList<>();
    features = new NamedValueList();
    translations = new LanguageList();
    menuItems = new MenuItemList();
    fonts = new FontList();
    keyboards = new KeyboardInfoList();
    lexicalModels = new KeyboardEntryList();
    trialLimit = new TrialLimit();
    // Gives both screen registries a reference back to this config. This is set only after every
    // part above has been created.
    styleSheet.setConfig(this);
    accessConfig.getScreens().setConfig(this);
    // These names must match the theme keys used in colour entries, and the "Normal" default of
    // getThemeName.
    for (String name : new String[] {"Normal", "Sepia", "Dark"}) {
      themes.add(new Theme(name));
    }
  }

  public abstract int getTopPadding();

  public abstract int getBottomPadding();

  /**
   * The colour behind the app's screens.
   */
  public abstract String getBackgroundColor();

  /**
   * Writes the app's own colours into the sheet.
   */
  public abstract void applyColors(ColorSheet colors);

  public AppType getAppType() {
    return appType;
  }

  public void setAppType(AppType value) {
    appType = value;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String value) {
    appName = value;
  }

  /**
   * Fixed platform name that PageBuilder passes to style rendering.
   */
  public String getPlatform() {
    return "android";
  }

  public AccessConfig getAccessConfig() {
    return accessConfig;
  }

  public PreferenceMap getPreferenceMap() {
    return preferences;
  }

  public ScreenRegistry getStyleSheet() {
    return styleSheet;
  }

  public ColorSheet getColorSheet() {
    return colorSheet;
  }

  public List<Theme> getThemes() {
    return themes;
  }

  public String getColorSchemeName() {
    return colorSchemeName;
  }

  public void setColorSchemeName(String value) {
    colorSchemeName = value;
  }

  public NamedValueList getFeatures() {
    return features;
  }

  /**
   * True only for a feature whose value is "true".
   */
  public boolean hasFeature(String name) {
    // Comparing from the literal side means a null value gives false instead of throwing. Values
    // such as "TRUE" or "yes" also give false.
    return "true".equals(features.getValue(name));
  }

  /**
   * One entry per string key, each a table of language code to text.
   */
  public LanguageList getTranslations() {
    return translations;
  }

  public MenuItemList getMenuItems() {
    return menuItems;
  }

  public FontList getFonts() {
    return fonts;
  }

  public KeyboardInfoList getKeyboards() {
    return keyboards;
  }

  public KeyboardEntryList getLexicalModels() {
    return lexicalModels;
  }

  public TrialLimit getTrialLimit() {
    return trialLimit;
  }

  /**
   * Kept in the preferences, so the trial message is shown once across runs.
   */
  public boolean isTrialPromptShown() {
    return preferences.getBoolean("trial-prompt-shown", false);
  }

  public void setTrialPromptShown(boolean value) {
    preferences.putBoolean("trial-prompt-shown", value);
  }

  public String getThemeName() {
    // Defaults to "Normal", the first theme created in initialize.
    return preferences.getString("theme-name", "Normal");
  }

  public void setThemeName(String value) {
    preferences.putString("theme-name", value);
  }

  /**
   * The interface language chosen in the settings, "en" until one is chosen.
   */
  public String getLanguage() {
    return preferences.getString("interface-language", "en");
  }

  /**
   * The chosen layout direction, else the app's "app-layout-direction" feature. Null when neither
   * names a DirectionMode.
   */
  public DirectionMode getDirectionMode() {
    String def = features.getValue("app-layout-direction");
    // A stored preference wins. The feature value def is used only when the preference is unset.
    // The preference key and the feature name are the same string.
    return DirectionMode.fromValue(preferences.getString("app-layout-direction", def));
  }

  /**
   * Lower bound of the text size in px; setTextAppearance clamps to it.
   */
  public int getPrimaryMin() {
    return 12;
  }

  /**
   * Upper bound of the text size in px; setTextAppearance clamps to it.
   */
  public int getPrimaryMax() {
    return 40;
  }

  /**
   * The text size of the pages, in px.
   */
  public int getTextAppearance() {
    return preferences.getInt("text-size", DEFAULT_TEXT_SIZE);
  }

  /**
   * Values outside getPrimaryMin to getPrimaryMax are brought to the nearer bound.
   */
  public void setTextAppearance(int value) {
    // Example: 50 stores 40, 5 stores 12, and 20 is stored as it is.
    int size = Math.max(getPrimaryMin(), Math.min(getPrimaryMax(), value));
    preferences.putInt("text-size", size);
  }

  public int getSecondaryMin() {
    return 100;
  }

  public int getSecondaryMax() {
    return 200;
  }

  /**
   * Line spacing in hundredths, so 150 is 1.5 lines.
   */
  public int getSecondaryValue() {
    return preferences.getInt("line-spacing", 150);
  }

  /**
   * The interface language and the text size as a percent of the default size.
   */
  public LicenseInfo getLicenseInfo() {
    // Uses integer division: size 18 gives 100, 27 gives 150, and 12 gives 66 because 1200/18 is
    // truncated.
    return new LicenseInfo(getLanguage(), getTextAppearance() * 100 / DEFAULT_TEXT_SIZE);
  }

  /**
   * A property of a style rule with its colour names resolved for the current theme; "" when the
   * rule or the property is missing.
   */
  public String getColorValue(String rule, String property) {
    return getColorValue(rule, property, getThemeName());
  }

  public String getColorValue(String rule, String property, String themeName) {
    ResourceText res = styleSheet.findStyle(rule);
    // Finds the rule by name. resolve then replaces each colour-entry word in the property with
    // its value for the given theme.
    return (res != null) ? colorSheet.resolve(res.getProperty(property), themeName) : "";
  }

  /**
   * The text of a string key in the interface language, else in English, else the key itself.
   * "%app-name%" becomes the app name.
   */
  public String translate(String key) {
    // Example: with language "fr" and a table that lacks "fr" or holds "" for it, the "en" text is
    // used. With no table at all, the key itself is returned, so a missing string shows its key.
    NamedValueList table = translations.getStringTable(key);
    String text = null;
    if (table != null) {
      text = table.getValue(getLanguage());
      if (StringUtils.isNullOrEmpty(text)) {
        text = table.getValue("en");
      }
    }
    if (StringUtils.isNullOrEmpty(text)) {
      return key;
    }
    // The placeholder is replaced after the fallback, so English text gets the app name too. A key
    // returned in place of text is never substituted.
    return text.replace("%app-name%", appName);
  }
}
