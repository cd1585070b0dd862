/*
 * Renders the chooser page from the config's keyboards and listens for the form's submission,
 * which arrives as a link whose query becomes the new selection. The config is cast to KeyboardApp
 * and the activity to MainActivity, so both must be of those types or the casts fail.
 */
package app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.KeyboardApp;
import app.main.App;
import app.ui.MainActivity;
import fragments.PageFragment;
import keyboard.model.KeyboardInfo;

/**
 * The keyboard chooser: the configured keyboards, each with a checkbox. Each change submits the
 * form; the checked keyboards become the selected ones, kept for later starts, and go to the in-app
 * keyboard.
 */
public class ChooserFragment extends PageFragment {

    @Override
    public int getPageNumber() {
        return 102;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebPage(requireContext(), renderPage(), new LinkListener() {
            @Override
            public void onLink(Uri link) {
                chooseKeyboards(link);
            }
        });
    }

    private String renderPage() {
        KeyboardPage page = new KeyboardPage(this, "chooser");
        page.appendLine(page.tagged("chooser-introduction", page.translate("Keyboard_Chooser_Introduction")));
        page.appendLine("<form>");
        for (KeyboardInfo k : getApp().getSession().getConfig().getKeyboards()) {
            // The value is KeyboardApp's choice id, the same id that comes back in the submitted
            // query, so it must survive that round trip. isSelected decides whether the box starts
            // ticked.
            String checkbox = "<input type=\"checkbox\" name=\"keyboard\" value=\"" + KeyboardApp.getChoiceId(k) + "\""
                + (k.isSelected() ? " checked" : "") + " onchange=\"this.form.submit()\">";
            page.appendLine(page.tagged("chooser-item", page.tagged("chooser-checkbox-right", checkbox) + k.getKeyboardName()));
        }
        page.appendLine("</form>");
        return page.finish();
    }

    /**
     * The form's query names the checked keyboards; the activity then hands them to the in-app
     * keyboard as at start (the first keyboard when none is checked).
     */
    private void chooseKeyboards(Uri form) {
        KeyboardApp config = (KeyboardApp) getApp().getSession().getConfig();
        // getQueryParameters gives every "keyboard" value in order; for example
        // "?keyboard=a&keyboard=b" gives [a, b], and nothing checked gives an empty list.
        config.setSelectedKeyboards(form.getQueryParameters("keyboard"));
        // Set after the selection is stored, so both are in place when the activity registers the
        // keyboards.
        config.setKeyboardChosen(true);
        ((MainActivity) requireActivity()).registerKeyboards();
    }

    private App getApp() {
        return (App) requireActivity().getApplication();
    }
}
