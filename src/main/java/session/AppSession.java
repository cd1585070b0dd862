/*
 * Keeps the app config and builds the settings options lazily from enabled features, caching them
 * until clearOptionItems. runSetup and isSettingsMenuEnabled both go through getOptionItems, so
 * each of them may trigger the first build. Titles and labels are translated at build time, so a
 * language change needs clearOptionItems before the next read. appId and appVersion stay empty
 * strings until their setters run.
 */
package session;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.access.DirectionMode;
import app.access.LanguageEntry;
import app.access.LocalizedString;
import app.access.PreferenceMap;
import app.base.AppConfig;
import app.settings.OptionItem;
import app.settings.OptionItemList;
import app.settings.OptionType;

/**
 * The running app's state: its config, its package id and version, and the settings options.
 */
public class AppSession {

  private final AppConfig config;
  private String appId = "";
  private String appVersion = "";
  /**
   * Null means not built yet; getOptionItems fills it and clearOptionItems empties it again.
   */
  private OptionItemList optionItems;

  public AppSession(AppConfig config) {
    this.config = config;
  }

  public AppConfig getConfig() {
    return config;
  }

  public String getAppTitle() {
    return config.getAppName();
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String value) {
    appId = value;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String value) {
    appVersion = value;
  }

  /**
   * False until runSetup has run; kept in the preferences.
   */
  public boolean isSetupComplete() {
    // The key must match the one runSetup writes, or setup would rerun on every start.
    return config.getPreferenceMap().getBoolean("setup-complete", false);
  }

  /**
   * First-run setup: every settings option without a stored value gets its default value.
   */
  public void runSetup() {
    PreferenceMap prefs = config.getPreferenceMap();
    // Options are built here if needed, so setup covers only the features enabled at that moment.
    for (OptionItem item : getOptionItems()) {
      // The resize-keyboard option has a null default and is skipped here.
      if (item.getDefaultValue() != null) {
        prefs.setDefault(item.getKey(), item.getDefaultValue());
      }
    }
    // Written after the loop, so if storing a default throws, the flag stays unset and setup runs
    // again.
    prefs.putBoolean("setup-complete", true);
  }

  /**
   * The settings menu is offered when at least one setting is enabled.
   */
  public boolean isSettingsMenuEnabled() {
    // With none of the four settings features enabled the list is empty and the menu is hidden.
    return !getOptionItems().isEmpty();
  }

  /**
   * The settings screen's options, built once from the enabled "settings-*" features. Each key is
   * the preference key the app reads, and the current value comes from the preferences.
   */
  public OptionItemList getOptionItems() {
    if (optionItems == null) {
      optionItems = new OptionItemList();
      PreferenceMap prefs = config.getPreferenceMap();
      // This one feature adds two options, the interface language and the layout direction.
      if (config.hasFeature("settings-interface-language")) {
        List<String> languages = getInterfaceLanguages();
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
          // Each language is named in its own locale, so a reader finds their language in its own
          // words.
          Locale locale = new Locale(languages.get(i));
          names[i] = locale.getDisplayLanguage(locale);
        }
        OptionItem item = addOption(OptionType.LIST, "interface-language", "Settings_Interface_Language", "en");
        item.setHint("interface-language");
        // Keys and names are parallel arrays: the key at index i is stored and the name at index i
        // is shown.
        item.setOptionKeys(languages.toArray(new String[0]));
        item.setValueOptions(names);
        // The current value comes from the config's language, not from the stored preference.
        item.setCurrentValue(config.getLanguage());

        // modes and suffixes are paired by index, so reordering one without the other shows wrong
        // labels.
        DirectionMode[] modes = {DirectionMode.LEFT_TO_RIGHT, DirectionMode.RIGHT_TO_LEFT,
            DirectionMode.FROM_INTERFACE_LANGUAGE, DirectionMode.FROM_TEXT};
        String[] suffixes = {"LTR", "RTL", "Interface_Language", "Text"};
        String[] keys = new String[modes.length];
        String[] labels = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
          keys[i] = modes[i].getValue();
          // For index 1 this translates "Settings_Layout_Direction_RTL".
          labels[i] = config.translate("Settings_Layout_Direction_" + suffixes[i]);
        }
        DirectionMode mode = config.getDirectionMode();
        // The default is whatever value the "app-layout-direction" feature holds.
        item = addOption(OptionType.LIST, "app-layout-direction", "Settings_Layout_Direction", config.getFeatures().getValue("app-layout-direction"));
        item.setOptionKeys(keys);
        item.setValueOptions(labels);
        // A null mode leaves the option without a current value.
        item.setCurrentValue((mode != null) ? mode.getValue() : null);
      }
      if (config.hasFeature("settings-keep-screen-on")) {
        OptionItem item = addOption(OptionType.CHECKBOX, "keep-screen-on", "Settings_Keep_Screen_On", "false");
        item.setCurrentFlag(prefs.getBoolean("keep-screen-on", false));
      }
      // ModelsTest expects this feature set to "false" to add no option.
      if (config.hasFeature("settings-share-usage-data")) {
        OptionItem item = addOption(OptionType.CHECKBOX, "share-usage-data", "Settings_Share_Usage_Data", "false");
        item.setCurrentFlag(prefs.getBoolean("share-usage-data", false));
      }
      if (config.hasFeature("settings-resize-keyboard")) {
        // No current value is set, and the null default keeps runSetup from storing anything for
        // it.
        addOption(OptionType.RESIZE_KEYBOARD, "resize-keyboard", "Settings_Resize_Keyboard", null);
      }
    }
    return optionItems;
  }

  /**
   * Drops the options, so the next getOptionItems builds them again in the current language.
   */
  public void clearOptionItems() {
    optionItems = null;
  }

  private OptionItem addOption(OptionType type, String key, String titleKey, String defaultValue) {
    // optionItems must already exist, which holds because this is only called inside
    // getOptionItems after the list is created.
    OptionItem item = optionItems.addOption(type);
    item.setKey(key);
    item.setTitle(config.translate(titleKey));
    item.setDefaultValue(defaultValue);
    return item;
  }

  /**
   * The languages the translations have text in, in the order first met.
   */
  private List<String> getInterfaceLanguages() {
    List<String> result = new ArrayList<>();
    for (LanguageEntry entry : config.getTranslations()) {
      for (LocalizedString s : entry.getStrings()) {
        // Keeps each key once, in first-seen order: entries with keys en, fr and then en, de give
        // [en, fr, de].
        if (!result.contains(s.getKey())) {
          result.add(s.getKey());
        }
      }
    }
    return result;
  }
}
