/*
 * Writes a fixed table of feature settings into the app's feature entries, one putEntry call per
 * row in table order; every value, including numbers and flags, is held as a string.
 */
package app.keyboard;

public abstract class DefaultSettings {

    private static final String[][] defaultSettingPairs = {
        {"app-layout-direction", "ltr"},
        {"splash-screen",        "false"},
        {"splash-screen-duration","800"},
        {"splash-screen-ios", "false"},
        {"splash-screen-duration-ios", "800"},
        {"show-illustrations", "false"},
        {"resize-illustrations", "true"},
        {"resize-illustrations-width", "480"},
        {"share-app-link", "false"},
        {"share-apk-file", "true"},
        {"settings-interface-language", "true"},
        {"settings-keep-screen-on", "true"},
        {"settings-share-usage-data", "true"},
        {"settings-resize-keyboard", "true"},

    };

    public static void applyDefaultSettings(KeyboardApp app) {

        for (String[] e: defaultSettingPairs) {
            // Column 0 is the setting key and column 1 its value.
            app.getFeatures().putEntry(e[0], e[1]);
        }
    }
}
