package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings.OptionItem;

/**
 * The settings screen; here a plain page with its title.
 */
public class SettingsFragment extends PageFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public int getPageNumber() {
        return 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Settings_Title");
    }

    /**
     * Called after a settings dialog changed the option. The plain page shows no options yet.
     */
    public void onOptionChanged(OptionItem optionItem) {
    }
}
