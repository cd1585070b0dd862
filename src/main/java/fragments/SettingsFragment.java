/*
 * Renders the session's option items as one HTML page in a WebView and turns taps into option
 * changes. buildPage numbers each item by its position in getOptionItems, and the link handler
 * looks the item up by that same position, so the list must not change between rendering and a tap
 * unless the page is rebuilt. Checkbox items are toggled and stored here. List, time and resize
 * items are handed to dialogs on the hosting BaseDrawerActivity.
 */
package fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.access.PreferenceMap;
import app.fragments.KeyboardPage;
import app.keyboard2.InAppKeyboardHandler;
import app.main.App;
import app.main.BaseDrawerActivity;
import app.settings.OptionItem;
import app.settings.OptionItemList;
import app.settings.OptionType;
import session.AppSession;

/**
 * The settings screen: an HTML page of the session's option items. Choosing an item (link
 * "option-N") opens its list, time or resize dialog, or toggles its checkbox; the activity then
 * hands the changed option back to onOptionChanged.
 */
public class SettingsFragment extends PageFragment {

    private WebView webView;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * The direction the screens last applied, which the settings pages follow.
     */
    static boolean isRtl(AppSession session) {
        // Read from the stored layout-direction preference; when nothing is stored, the layout
        // counts as left-to-right.
        return session.getConfig().getPreferenceMap().getInt("layout-direction", View.LAYOUT_DIRECTION_LTR)
            == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public int getPageNumber() {
        return 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = createWebPage(requireContext(), buildPage(), new LinkListener() {
            @Override
            public void onLink(Uri link) {
                // The last path segment is 'option-' followed by the row: 'option-3' gives row 3.
                onItemChosen(Integer.parseInt(link.getLastPathSegment().substring("option-".length())));
            }
        });
        return webView;
    }

    private AppSession getSession() {
        return ((App) requireActivity().getApplication()).getSession();
    }

    private void onItemChosen(int row) {
        OptionItem item = getSession().getOptionItems().get(row);
        BaseDrawerActivity activity = (BaseDrawerActivity) requireActivity();
        // Option types not listed here do nothing when tapped.
        switch (item.getType()) {
            case LIST:
                activity.showSettingsListDialog(item, activity);
                break;
            case CHECKBOX:
                // Only the item and the preferences change here; the checkbox drawn on the page
                // changes only when onOptionChanged reloads the page.
                item.setCurrentFlag(!item.isCurrentValueTrue());
                storeOption(getSession(), item);
                activity.onSettingsItemSelected(item);
                break;
            case TIME:
                activity.showSettingsTimeDialog(item, activity);
                break;
            case RESIZE_KEYBOARD:
                activity.showResizeKeyboardDialog(item, activity);
                break;
        }
    }

    private String buildPage() {
        AppSession session = getSession();
        KeyboardPage page = new KeyboardPage(this, "settings");
        // In right-to-left layouts the checkbox sits on the left, otherwise on the right. This is
        // the mirror of the radio placement in SettingsListDialog.
        String checkboxClass = isRtl(session) ? "settings-checkbox-left" : "settings-checkbox-right";
        OptionItemList items = session.getOptionItems();
        for (int i = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            // Separators go only between items, so n items get n - 1 separators.
            if (i > 0) {
                page.appendLine(page.tagged("settings-separator", ""));
            }
            // The index i is the row that onItemChosen looks up when this entry is tapped.
            page.appendLine("<div class=\"settings-item\" onclick=\"window.location.href = 'option-" + i + "';\">");
            if (item.getType() == OptionType.CHECKBOX) {
                String checked = item.isCurrentValueTrue() ? " checked" : "";
                page.appendLine(page.tagged(checkboxClass, "<input type=\"checkbox\"" + checked + ">"));
            }
            page.appendLine(page.tagged("settings-title", item.getTitle()));
            // Checkbox items and other unlisted types get null here, and so no summary line.
            String summary = getSummary(item);
            if (summary != null) {
                page.appendLine(page.tagged("settings-summary", summary));
            }
            page.appendLine(page.closeBlock());
        }
        return page.finish();
    }

    private String getSummary(OptionItem item) {
        switch (item.getType()) {
            case LIST:
                return item.getCurrentLabel();
            case TIME:
                return item.getCurrentValue();
            case RESIZE_KEYBOARD:
                // Shows the heights of both orientations, labelled in the session's language.
                return InAppKeyboardHandler.formatHeightLabel(requireContext(),
                    getSession().getConfig().translate("Settings_Portrait"),
                    getSession().getConfig().translate("Settings_Landscape"));
            default:
                return null;
        }
    }

    /**
     * Stores the option's value in the preferences under the option's key, where the app reads it.
     * The dialogs and the checkbox call this before they tell the activity, so the activity applies
     * the stored value.
     */
    static void storeOption(AppSession session, OptionItem optionItem) {
        PreferenceMap prefs = session.getConfig().getPreferenceMap();
        if (optionItem.getType() == OptionType.CHECKBOX) {
            prefs.putBoolean(optionItem.getKey(), optionItem.isCurrentValueTrue());
        } else if (optionItem.hasCurrentValue()) {
            prefs.putString(optionItem.getKey(), optionItem.getCurrentValue());
        }
    }

    /**
     * Called after a settings dialog changed the option, or its checkbox was toggled, once the
     * activity has applied it: the page is shown again. A new interface language rebuilds the
     * options in that language.
     */
    public void onOptionChanged(OptionItem optionItem) {
        if ("interface-language".equals(optionItem.getHint())) {
            // Clearing first means buildPage reads the items from getOptionItems after the clear,
            // not the earlier list.
            getSession().clearOptionItems();
        }
        loadPage(webView, buildPage());
    }
}
