/*
 * Maps configuration key strings, and optional short aliases, to enum constants. Each constant's
 * key and non-empty alias go into one shared static lookup table when the enum class initializes.
 * fromKey resolves a string through that table and returns UNKNOWN instead of null when nothing
 * matches. Keys and aliases share one namespace.
 */
package app.config;

import app.util.StringUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConfigKey {
  UNKNOWN("unknown",""),
  ABOUT("about",""),
  ACCESS_METHODS("access-methods",""),
  ANALYTICS("analytics",""),
  ANALYTICS_PROVIDER("analytics-provider",""),
  ANALYTICS_PARAMETER("analytics-parameter",""),
  ANDROID_SDK("android-sdk",""),
  APP_DEFINITION("app-definition",""),
  APP_NAME("app-name",""),
  APK_FILENAME("apk-filename",""),
  AUDIO_SOURCE("audio-source",""),
  BORDER_IMAGE("border-image",""),
  BORDER_IMAGES("border-images",""),
  BRANCH("branch",""),
  CHANGE("change",""),
  CHANGES("changes",""),
  COLOR("color",""),
  COLORS("colors",""),
  COLOR_MAPPING("color-mapping","cm"),
  COLOR_THEME("color-theme",""),
  COLOR_SCHEME("color-scheme",""),
  COMPRESSION("compression",""),
  DEEP_LINKING("deep-linking",""),
  DESCRIPTION("description",""),
  DEVICE("device",""),
  DISPLAY_NAME("display-name",""),
  DOCUMENT("document",""),
  EXPIRY("expiry",""),
  EXPIRY_DATE("expiry-date",""),
  EXPIRY_DAYS("expiry-days",""),
  FEED("feed",""),
  FEATURE("feature","e"),
  FEATURES("features",""),
  FILENAME("filename","f"),
  FONT("font",""),
  FONT_NAME("font-name",""),
  FOREGROUND("foreground",""),
  FORM("form",""),
  GOOGLE_PLAY("google-play",""),
  IMAGE("image",""),
  IMAGES("images",""),
  IPA_APP_TYPE("ipa-app-type",""),
  IPA_ASSET_FILENAME("ipa-asset-filename",""),
  IPA_BUNDLE_ID("ipa-bundle-id",""),
  IPA_CONTAINER_AUDIO("ipa-container-audio",""),
  IPA_CONTAINER_URL("ipa-container-url",""),
  IPA_FILENAME("ipa-filename",""),
  IPA_VERSION("ipa-version",""),
  INSTALL_LOCATION("install-location",""),
  INTERFACE_LANGUAGES("interface-languages",""),
  KEY("key",""),
  KEYBOARD("keyboard",""),
  LEXICAL_MODEL("lexical-model",""),
  LINK("link",""),
  LINK_ID("link-id",""),
  LIST_ITEM("list-item",""),
  MENU_ITEM("menu-item",""),
  MENU_ITEMS("menu-items",""),
  META("meta",""),
  MULTIPLE_APKS("multiple-apks",""),
  NAME("name",""),
  ONBOARDING_SCREEN("onboarding-screen",""),
  ONBOARDING_SCREEN_VARIANT("onboarding-screen-variant",""),
  PLACEMENT("placement",""),
  PUBLISHING("publishing",""),
  PWA_APP_STORE_LINK("pwa-app-store-link",""),
  PWA_DESCRIPTION("pwa-description",""),
  PWA_MANIFEST("pwa-manifest",""),
  PWA_PLAY_LINK("pwa-play-link",""),
  PWA_REPOSITORY("pwa-repository",""),
  PWA_SUB_DIRECTORY("pwa-sub-directory",""),
  PWA_TEXT("pwa-text",""),
  SCRIPTURE_EARTH("scripture-earth",""),

  SECURITY("security",""),
  SIGNING_IDENTITY("signing-identity",""),
  SPACE_BAR("space-bar",""),
  STYLE("style",""),
  STYLES("styles",""),
  STYLE_DECL("style-decl","sd"),
  SYNC_OPTIONS("sync_options",""),
  THUMBNAIL("thumbnail",""),
  TITLE("title",""),
  TRAIT("trait",""),
  TRANSLATION("translation","t"),
  TRANSLATION_MAPPING("translation-mapping","tm"),
  TRANSLATION_MAPPINGS("translation-mappings",""),
  URI("uri",""),
  URL("url",""),
  USER_DETAIL("user-detail",""),
  VERSION("version",""),
  VIDEO("video",""),
  VIEWER("viewer",""),
  WRITING_SYSTEM("writing-system","");

  private final String key;
  private final String alias;

  /**
   * Holds both full keys and aliases. If two constants registered the same string, the later one
   * in declaration order would overwrite the earlier.
   */
  private static final Map<String,ConfigKey> lookup=new HashMap<>();

  ConfigKey(String key,String alias) {
    this.key=key;
    this.alias=alias;
  }

  static {
    // Runs after every constant has been constructed and the lookup map created, because enum
    // constants are initialized before later static fields and blocks.
    for (ConfigKey key : EnumSet.allOf(ConfigKey.class)) {
      lookup.put(key.getKey(),key);

      // An empty alias is not registered, so only the four constants with aliases (cm, e, f, sd,
      // t, tm) gain a second entry.
      if (key.hasAlias()) {
        lookup.put(key.getAlias(),key);
      }
    }
  }

  /**
   * The lookup is exact and case-sensitive. "cm" and "color-mapping" both give COLOR_MAPPING,
   * while "Color-Mapping", any unlisted string and null all give UNKNOWN.
   */
  public static ConfigKey fromKey(String s) {
    ConfigKey res=(s != null)? lookup.get(s) : null;

    return (res != null)? res : UNKNOWN;
  }

  public String getAlias() {
    return alias;
  }

  public String getKey() {
    return key;
  }

  /**
   * An empty or null alias counts as no alias. This keeps the static block from registering such
   * strings as lookup keys.
   */
  public boolean hasAlias() {
    return StringUtils.isNotEmpty(alias);
  }

}
