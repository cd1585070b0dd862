/*
 * One abstract method, so a lambda can implement it.
 */
package ui;

import app.settings.OptionItem;

/**
 * Told by the settings dialogs which option item the user changed.
 */
public interface AppActionListener {
    void onSettingsItemSelected(OptionItem optionItem);
}
