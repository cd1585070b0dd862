/*
 * Builds the keyboard app's color sheet. A table gives each named color a value for the Normal,
 * Sepia and Dark themes, and applyColorTable copies the matching column into every theme the app
 * has. applyKeyboardTheme then lets the chosen color scheme override the Normal values. A value
 * may be another color name instead of a hex code, as ActionBarColor gives PrimaryColor.
 */
package app.keyboard;

import app.util.ColorUtils;
import app.util.StringUtils;

import app.colors.ColorEntry;
import app.colors.ColorSheet;
import app.colors.ColorScheme;
import app.colors.Theme;
import app.colors.ColorManager;

public abstract class ThemeColors extends ColorManager {

    /**
     * Columns are name, Normal, Sepia, Dark; each column index equals what getThemeIndex returns
     * for that theme.
     */
    private static final String[][] colorTable = {
        // name                      Normal     Sepia       Dark
        {"PrimaryColor",              "#3F51B5", "#4E342E", "#181818"},
        {"PrimaryDarkColor",          "#303F9F", "#3E2723", "#121212"},
        {"AccentColor",               "#000000", "#3E2723", "#121212"},
        {"ControlColor",              "#FFFFFF", "#FFFFFF", "#FFFFFF"},
        {"ActionBarColor",            "PrimaryColor", "PrimaryColor", "PrimaryColor"},
        {"ActionBarIconColor",        "ControlColor", "ControlColor", "ControlColor"},
        {"TextColor",                 "#000000", "#5a4129", "#e0e0e0"},
        {"BackgroundColor",           "#f0f0f0", "#e9d8ba", "#000000"},
        {"TitleBackgroundColor",      "#c5cae9", "#e9d8ba", "#303030"},
        {"TabBackgroundColor",        "#c5cae9", "#e9d8ba", "#303030"},
        {"TabTextColor",              "#000000", "#5a4129", "#e0e0e0"},
        {"DialogBackgroundColor",     "#f0f0f0", "#e9d8ba", "#202020"},
        {"PopupBackgroundColor",      "#e6e6e6", "#e9d8ba", "#101010"},
        {"DialogButtonColor",         "PrimaryColor",    "PrimaryColor",    "#e0e0e0"},
        {"TextHighlightColor",        "#d9d9d9", "#d2c1a3", "#404040"},
        {"LinkColor",                 "#000080", "#513a24", "cyan"},
        {"ShareButtonColor",          "PrimaryColor",    "PrimaryColor",    "PrimaryColor"},
        {"ShareButtonTextColor",      "ControlColor",    "ControlColor",    "ControlColor"},
        {"DrawerBackgroundColor",     "#FFFFFF",    "#e9d8ba",  "#101010"},
        {"DrawerItemTextColor",       "#212121",    "#212121",  "#D0D0D0"},
        {"DrawerItemIconColor",       "#757575",    "#757575",  "#C0C0C0"},
        {"SettingsTitleColor",        "#000000", "#000000", "#e0e0e0"},
        {"SettingsSummaryColor",      "#606060", "#606060", "#b0b0b0"},
        {"SettingsSeparatorColor",    "#e0e0e0", "#c9c2c0", "#404040"},
    };

    public static void applyKeyboardTheme(KeyboardApp app) {
        ColorManager.init(app);
        ColorSheet colors = app.getColorSheet();
        // set colors from the table
        applyColorTable(app, colors);
        // When find returns null for the app's scheme name, the table colors stay as loaded.
        ColorScheme scheme = ColorManager.getSchemes().find(app.getColorSchemeName());
        if (scheme != null) {
            String schemeName = scheme.getName();
            String family = scheme.getFamily();
            String primaryColor = ColorUtils.getColor(family, scheme.getShade());
            int shade = StringUtils.toInt(scheme.getShade());
            // The dark shade is the scheme's shade plus 200, or plus 100 from 1000 up: shade "500"
            // gives "700", shade "1000" gives "1100".
            int shift = (shade >= 1000) ? 100 : 200;
            String darkShade = Integer.toString(shade + shift);
            String lightDefault = "#e0e0e0";
            // Only the White and Amber schemes count as light; for them dialog buttons use
            // ControlColor instead of PrimaryColor.
            boolean isLight = schemeName.equals("White") || schemeName.equals("Amber");
            // The third argument is the fallback passed to getColor: black, or #e0e0e0 for the
            // light color.
            String linkColor = ColorManager.getColor(family, scheme.getLinkShade(), "#000000");
            String darkColor = ColorManager.getColor(family, darkShade, "#000000");
            String lightColor = ColorManager.getColor(family, "100", lightDefault);

            // override the PrimaryColor and set other items to match
            ColorManager.setColor(colors, "PrimaryColor", "Normal", primaryColor);
            // Apart from LinkColor's Dark value, the overrides touch only the Normal theme, so
            // Sepia and Dark keep the table colors.
            ColorManager.setColor(colors, "PrimaryDarkColor", "Normal", darkColor);
            ColorManager.setColor(colors, "AccentColor", "Normal", scheme.getAccentColor());
            ColorManager.setColor(colors, "ControlColor", "Normal", scheme.getControlColor());
            ColorManager.setColor(colors, "TitleBackgroundColor", "Normal", lightColor);
            ColorManager.setColor(colors, "TabBackgroundColor", "Normal", lightColor);
            ColorManager.setColor(colors, "LinkColor", "Normal", linkColor);
            // Dark links take the scheme family's shade 100 color rather than the table's cyan.
            ColorManager.setColor(colors, "LinkColor", "Dark", lightColor);
            ColorManager.setColor(colors, "DialogButtonColor", "Normal", isLight ? "ControlColor" : "PrimaryColor");
        }
    }

    /**
     * Also called by KeyboardApp.applyColors to load the table into a given sheet.
     */
    public static void applyColorTable(KeyboardApp app, ColorSheet colors) {
        // For each row, every theme in app.getThemes() gets the column chosen by getThemeIndex; a
        // theme named Sepia reads column 2, so TextColor becomes #5a4129.
        for (String[] e : colorTable) {
            // get the color entry for the given color name
            String name = e[0];
            ColorEntry colorEntry = colors.find(name);
            // if not found then create a new entry
            if (colorEntry == null) {
                // Existing entries are reused, so running this again on the same sheet adds no
                // duplicate names.
                colorEntry = colors.add(name);
            }
            // copy the array of values from the table into the sheet
            for (Theme theme : app.getThemes()) {
                // determine which colour value to use for the current theme
                int index = getThemeIndex(theme.getName());
                // set the value for the current theme
                colorEntry.setValue(theme.getName(), e[index]);
            }
            // Table colors are flagged built-in after their values are set.
            colorEntry.setBuiltIn(true);
        }
    }

    /**
     * Maps theme names to table columns; any name other than Normal, Sepia or Dark falls back to
     * column 1, the Normal values.
     */
    private static int getThemeIndex(String themeName) {
        switch (themeName) {
            case "Normal":
                return 1;
            case "Sepia":
                return 2;
            case "Dark":
                return 3;
        }
        return 1;
    }
}
