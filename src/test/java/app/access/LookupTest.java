/*
 * Tests of the text-to-enum lookups and of NamedValueList and LanguageList, pinning exact-match
 * rules, null handling, fallback order and the upkeep of the language index.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.config.ConfigKey;
import app.form.InputType;
import app.menu.MenuItemType;
import keyboard.model.NameSource;

public class LookupTest {

  @Test
  public void keysAndEnumsResolveExactText() {
    // ConfigKey accepts a short and a long form of a key, matches case exactly ("CM" is UNKNOWN)
    // and gives UNKNOWN, not an exception, for null.
    assertEquals(ConfigKey.COLOR_MAPPING, ConfigKey.fromKey("cm"));
    assertEquals(ConfigKey.COLOR_MAPPING, ConfigKey.fromKey("color-mapping"));
    assertEquals(ConfigKey.UNKNOWN, ConfigKey.fromKey("CM"));
    assertEquals(ConfigKey.UNKNOWN, ConfigKey.fromKey(null));
    assertEquals(ConfigKey.SYNC_OPTIONS, ConfigKey.fromKey("sync_options"));

    assertEquals(DeviceAccessMode.CALCULATOR, DeviceAccessMode.fromValue("calc"));
    // The fromValue lookups return null for text that does not match exactly, here only the case
    // differs.
    assertNull(DeviceAccessMode.fromValue("Calc"));
    assertEquals(AnalyticsType.FIREBASE, AnalyticsType.fromKey("fb"));
    assertEquals(AnalyticsType.FIREBASE, AnalyticsType.fromKey("firebase-analytics"));
    assertEquals(FileLocation.ASSETS, FileLocation.fromKey("a"));
    // The texts "true" and "false" map to download modes, not to booleans.
    assertEquals(AutoDownloadMode.AUTOMATIC, AutoDownloadMode.fromValue("true"));
    assertEquals(AutoDownloadMode.ALWAYS_PROMPT, AutoDownloadMode.fromValue("false"));
    assertEquals(EdgePosition.TOP_RIGHT, EdgePosition.fromValue("top_right"));
    // Only the underscore form matches; "top-right" gives null.
    assertNull(EdgePosition.fromValue("top-right"));
    assertNull(SourcePreference.fromValue("preferexternal"));
    assertEquals(PromptFrequency.AFTER_DAYS, PromptFrequency.fromValue("after-days"));
    assertEquals(DirectionMode.FROM_TEXT, DirectionMode.fromValue("text"));
    assertEquals(LimitType.EXPIRY_DATE, LimitType.fromValue("date"));
    assertEquals(DialogButton.NO_THANKS, DialogButton.fromValue("no-thanks"));
    assertEquals(InputType.TELEPHONE_NUMBER, InputType.fromValue("tel"));
    assertEquals(MenuItemType.APP_RATING, MenuItemType.fromValue("app-rating"));
    assertEquals(NameSource.CUSTOM_TEXT, NameSource.fromLabel("custom"));
    // A null label gives null, not an exception.
    assertNull(NameSource.fromLabel(null));

    // Text direction never gives null: "rtl" in any case, else left to right.
    assertTrue(TextDirection.fromValue("Rtl").isRtl());
    assertEquals(TextDirection.LEFT_TO_RIGHT, TextDirection.fromValue(null));
  }

  @Test
  public void namedValuesFallBackToDefaultThenFirstText() {
    NamedValueList list = new NamedValueList();
    list.addEntry("fr", "");
    list.addEntry("de", "Hallo");
    // With no "es" entry and no default, the first non-empty value wins, skipping the empty "fr";
    // getFirstValue still returns that empty text.
    assertEquals("Hallo", list.getValueOrDefault("es"));
    assertEquals("", list.getFirstValue());
    assertEquals("Hallo", list.getFirstNonEmptyValue());

    // Once a default exists it wins over the first non-empty value, and findEntry(null) returns
    // that same entry object.
    LocalizedString def = list.putEntry(NamedValueList.DEFAULT_KEY, "Hello");
    assertEquals("Hello", list.getValueOrDefault("es"));
    assertSame(def, list.findEntry(null));
    // putEntry on an existing name replaces its value, so the size stays 3.
    list.putEntry("de", "Servus");
    assertEquals(3, list.size());
    assertEquals("Servus", list.getValue("de"));
    // getValue has no fallback and gives null for a missing name.
    assertNull(list.getValue("es"));

    NamedValueList other = new NamedValueList();
    other.addEntry("de", "Servus");
    other.addEntry(NamedValueList.DEFAULT_KEY, "Hello");
    other.addEntry("fr", "");
    // The same entries in another order compare equal.
    assertEquals(list, other);
    list.clear();
    assertFalse(list.containsName("de"));
  }

  @Test
  public void languageListHoldsOneTablePerKey() {
    LanguageList list = new LanguageList();
    // The second getOrAddLanguage with the same key returns the same table, so both strings go
    // into one entry and the size is 2 after "Intro".
    list.getOrAddLanguage("Title").addString("en", "Welcome");
    list.getOrAddLanguage("Title").addString("fr", "Bienvenue");
    list.addString("Intro", "en", "Hi");
    assertEquals(2, list.size());
    // Key lookup ignores case: "title" finds "Title".
    assertEquals("Bienvenue", list.getStringValue("title", "fr"));
    assertEquals("Welcome", list.getString("Title"));
    assertNull(list.getString("Missing"));
    // containsValue looks at the language codes inside the tables.
    assertTrue(list.containsValue("fr"));

    // Removing by key drops that table from every lookup and the size falls to 1.
    list.removeLanguage("Title");
    assertNull(list.findLanguage("Title"));
    assertNull(list.getStringTable("Title"));
    assertEquals(1, list.size());
    // A code in another case finds the entry and takes it out of the index too.
    list.removeLanguage("EN");
    assertNull(list.findLanguage("en"));
  }
}
