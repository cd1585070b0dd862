/*
 * Configures the keyboard app on top of the shared AppConfig base. Construction runs initialize,
 * which loads the style, color, default-setting and English string tables onto this instance. The
 * remaining methods read or store the keyboard choice in the preference map, where the selected
 * keyboards are kept as a comma-joined list of choice ids that restoreSelectedKeyboards later
 * turns back into selected flags.
 */
package app.keyboard;

import app.base.AppConfig;
import app.base.AppType;

import app.colors.ColorSheet;
import java.util.Arrays;
import java.util.List;
import keyboard.model.KeyboardInfo;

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
        // The base setup runs before the keyboard tables are added to this instance.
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

    public String getBackgroundColor() {
        // Passes the style name and property that StyleSheets registers as
        // background-color:BackgroundColor.
        return getColorValue("ui.background", "background-color");
    }

    public boolean isKeyboardChosen() {
        return getPreferenceMap().getBoolean("keyboard-chosen", false);
    }

    public void setKeyboardChosen(boolean chosen) {
        getPreferenceMap().putBoolean("keyboard-chosen", chosen);
    }

    /**
     * Selects the keyboards whose choice ids are given, and no others, and keeps the ids under
     * "selected-keyboards".
     */
    public void setSelectedKeyboards(List<String> choiceIds) {
        StringBuilder ids = new StringBuilder();
        for (KeyboardInfo k : getKeyboards()) {
            // Every keyboard is visited, so ones not in choiceIds are deselected. Ids matching no
            // keyboard are dropped, and the stored list follows getKeyboards order: keyboards a/en
            // and b/fr with choices [b/fr, a/en] store "a/en,b/fr".
            k.setSelected(choiceIds.contains(getChoiceId(k)));
            if (k.isSelected()) {
                ids.append(ids.length() > 0 ? "," : "").append(getChoiceId(k));
            }
        }
        getPreferenceMap().putString("selected-keyboards", ids.toString());
    }

    /**
     * A kept choice overrides the selected flags of the app definition; without one they stay.
     */
    public void restoreSelectedKeyboards() {
        String ids = getPreferenceMap().get("selected-keyboards");
        if (ids != null) {
            // An empty stored string splits to [""], which matches no choice id since each
            // contains "/", so every keyboard is deselected.
            setSelectedKeyboards(Arrays.asList(ids.split(",")));
        }
    }

    /**
     * Keyboard id and language id, which together name a keyboard.
     */
    public static String getChoiceId(KeyboardInfo k) {
        return k.getKeyboardId() + "/" + k.getLanguageId();
    }
}
