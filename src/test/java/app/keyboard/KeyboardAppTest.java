/*
 * Plain JUnit checks of KeyboardApp's built-in defaults, with no Android runtime: style lookups
 * per theme, the colour table and its schemes, feature flags, string fallbacks and the text-size
 * bounds. Each test builds its own KeyboardApp. The scheme test passes one ColorSheet through both
 * ThemeColors.applyKeyboardTheme and applyColors, to show the table being tinted and then
 * restored.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.colors.ColorEntry;
import app.colors.ColorSheet;
import app.colors.Theme;

public class KeyboardAppTest {

  @Test
  public void defaultsGiveStylesColoursFeaturesAndStrings() {
    KeyboardApp app = new KeyboardApp();
    app.setAppName("Tap");

    // Style properties resolve colour names, through other entries, for the theme.
    assertEquals("#f0f0f0", app.getBackgroundColor());
    // With no theme given the lookup uses the current theme; the three-argument form names the
    // theme, here Dark.
    assertEquals("#3F51B5", app.getColorValue("ui.bar.action", "background-color"));
    assertEquals("#181818", app.getColorValue("ui.bar.action", "background-color", "Dark"));
    // Colour names inside a compound value are resolved too, leaving the width and style text as
    // is.
    assertEquals("1px solid #404040", app.getColorValue("div.settings-separator", "border-top", "Dark"));
    app.setThemeName("Sepia");
    assertEquals("#e9d8ba", app.getBackgroundColor());
    // An unknown rule gives an empty string rather than null.
    assertEquals("", app.getColorValue("no.such.rule", "color"));
    // The dialog styles follow the keyboard rules, headings included.
    assertTrue(app.getStyleSheet().findStyle("body.message").isThemed());

    // The default scheme reproduces the table's Normal column.
    assertEquals("Indigo", app.getColorSchemeName());
    assertEquals("#303F9F", app.getColorSheet().getColor("PrimaryDarkColor", "Normal"));
    assertEquals("#C5CAE9", app.getColorSheet().getColor("LinkColor", "Dark"));
    // Every colour of the table has a value in every theme.
    for (ColorEntry entry : app.getColorSheet()) {
      for (Theme theme : app.getThemes()) {
        // The entry's name is the failure message, so a gap names the colour missing a value.
        assertFalse(entry.getName(), app.getColorSheet().getColor(entry.getName(), theme.getName()).isEmpty());
      }
    }

    // Features are kept as text; only "true" enables.
    assertTrue(app.hasFeature("share-apk-file"));
    assertFalse(app.hasFeature("share-app-link"));
    // Holds "800", not "true", so it counts as off even though it is set.
    assertFalse(app.hasFeature("splash-screen-duration"));
    assertEquals("800", app.getFeatures().getValue("splash-screen-duration"));

    // Strings: interface language, then English, then the key; %app-name% is filled in.
    assertEquals("Tap", app.translate("Keyboard_Home_Title"));
    // %app-name% is replaced by the name set above, Tap, inside the quotes.
    assertEquals("2. Enable \"Tap\"", app.translate("Keyboard_IOS_Setup_Enable_Step_2"));
    app.getTranslations().getOrAddLanguage("Menu_Home").addString("fr", "Accueil");
    app.getPreferenceMap().putString("interface-language", "fr");
    assertEquals("Accueil", app.translate("Menu_Home"));
    // There is no French text for Menu_About, so the English one is used.
    assertEquals("About", app.translate("Menu_About"));
    assertEquals("No_Such_Key", app.translate("No_Such_Key"));
  }

  @Test
  public void schemesTintTheNormalColumnAndTheTablePutsItBack() {
    KeyboardApp app = new KeyboardApp();
    ColorSheet colors = app.getColorSheet();

    app.setColorSchemeName("Amber");
    ThemeColors.applyKeyboardTheme(app);
    assertEquals("#FFC107", colors.getColor("ActionBarColor", "Normal"));
    assertEquals("#FFA000", colors.getColor("PrimaryDarkColor", "Normal"));
    assertEquals("#FFECB3", colors.getColor("TabBackgroundColor", "Normal"));
    // Light schemes give dialog buttons the control colour.
    assertEquals("#000000", colors.getColor("DialogButtonColor", "Normal"));
    assertEquals("#4E342E", colors.getColor("PrimaryColor", "Sepia"));

    // applyColors writes the table's values back over the tinted Normal column, returning
    // PrimaryColor to #3F51B5.
    app.applyColors(colors);
    assertEquals("#3F51B5", colors.getColor("PrimaryColor", "Normal"));

    // An unknown scheme leaves the table as it is.
    app.setColorSchemeName("Nope");
    ThemeColors.applyKeyboardTheme(app);
    assertEquals("#3F51B5", colors.getColor("PrimaryColor", "Normal"));
    // Also checks that no entry is created under the scheme's name.
    assertNull(colors.find("Nope"));
  }

  @Test
  public void textAppearanceStaysWithinItsBounds() {
    KeyboardApp app = new KeyboardApp();
    assertEquals(100, app.getLicenseInfo().getPercent());
    // 1000 is past the top of the range and is clamped to getPrimaryMax(); -5 below is clamped to
    // getPrimaryMin().
    app.setTextAppearance(1000);
    assertEquals(app.getPrimaryMax(), app.getTextAppearance());
    app.setTextAppearance(-5);
    assertEquals(app.getPrimaryMin(), app.getTextAppearance());
    // The license locale follows the interface-language preference, so ar-EG makes it right to
    // left.
    app.getPreferenceMap().putString("interface-language", "ar-EG");
    assertTrue(app.getLicenseInfo().getLocale().isRtlLocale());
  }
}
