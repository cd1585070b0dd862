/*
 * Lists one option's choices as radio entries on an HTML page and makes the tapped one the
 * option's value. OptionDialog supplies the item by its row. Each entry link carries the index i
 * that buildPage gave that row, and the index selects both the stored key and the shown label, so
 * getOptionKeys and getValueOptions are read as parallel arrays.
 */
package fragments;

import android.net.Uri;
import android.view.View;

import app.fragments.KeyboardPage;
import app.settings.OptionItem;

/**
 * Picks a value from a settings option's list: an HTML page of the values, the current one marked;
 * choosing one (link "entry-N") makes it the option's value.
 */
public class SettingsListDialog extends OptionDialog {

    public static SettingsListDialog newInstance(int optionRow) {
        return withOptionRow(new SettingsListDialog(), optionRow);
    }

    @Override
    protected View createContentView() {
        return PageFragment.createWebPage(requireContext(), buildPage(), new PageFragment.LinkListener() {
            @Override
            public void onLink(Uri link) {
                OptionItem item = getOptionItem();
                int entry = Integer.parseInt(link.getLastPathSegment().substring("entry-".length()));
                // The key, not the label, becomes the value; notifyChanged then reports the
                // change.
                item.setCurrentValue(item.getOptionKeys()[entry]);
                notifyChanged();
            }
        });
    }

    private String buildPage() {
        OptionItem item = getOptionItem();
        KeyboardPage page = new KeyboardPage(this, "settings-list");
        // Mirror of the checkbox side in SettingsFragment: on the right in right-to-left layouts,
        // on the left otherwise.
        String radioClass = SettingsFragment.isRtl(getSession()) ? "settings-radio-right" : "settings-radio-left";
        String[] keys = item.getOptionKeys();
        for (int i = 0; i < keys.length; i++) {
            // The current value is compared with the keys, so a value not among them leaves every
            // radio unchecked.
            String checked = keys[i].equals(item.getCurrentValue()) ? " checked" : "";
            page.appendLine("<div class=\"settings-list-entry\" onclick=\"window.location.href = 'entry-" + i + "';\">");
            page.appendLine(page.tagged(radioClass, "<input type=\"radio\"" + checked + ">"));
            page.appendLine(page.tagged("settings-list-entry-name", item.getValueOptions()[i]));
            page.appendLine(page.closeBlock());
        }
        return page.finish();
    }
}
