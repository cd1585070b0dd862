package app.keyboard;

import app.base.AppConfig;
import app.base.AppType;

import app.colors.ColorSheet;

/**
 * Keyboard app settings, filled in once by the constructor through initialize().
 */
public class KeyboardApp extends AppConfig {

    public KeyboardApp() {
        initialize();
    }

    @Override
    public int getTopPadding() {
        return 10;
    }

    @Override
    public int getBottomPadding() {
        return 60;
    }

    @Override
    protected void initialize() {
        super.initialize();
        setAppType(AppType.KAB);
        StyleSheets.applyStyleSheets(this);
        ThemeColors.applyKeyboardTheme(this);
        DefaultSettings.applyDefaultSettings(this);
        StringResources.applyStringResources(this);
    }

    @Override
    public void applyColors(ColorSheet colors) {
        ThemeColors.applyColorTable(this, colors);
    }

    /**
     * The ui.background rule names BackgroundColor, a color-table entry.
     */
    public String getBackgroundColor() {
        return getColorValue("ui.background", "background-color");
    }

    /**
     * Stays false until setKeyboardChosen writes this key.
     */
    public boolean isKeyboardChosen() {
        return getPreferenceMap().getBoolean("keyboard-chosen", false);
    }

    public void setKeyboardChosen(boolean b) {
        getPreferenceMap().putBoolean("keyboard-chosen", b);
    }
}
