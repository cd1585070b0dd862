/*
 * Renders the three setup steps with their buttons and routes the button links. Two actions are
 * handled here: one opens Android's input-method settings, the other opens the input-method
 * picker. Every other action, such as 'choose-keyboards', goes to the activity as a
 * KeyboardActionListener, so the activity must implement it. refresh rebuilds the page into the
 * same WebView.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import app.keyboard.KeyboardFragmentApi;
import fragments.PageFragment;

/**
 * The keyboard setup screen: the three Android steps, choose the keyboards, enable the keyboard in
 * the system's input-method settings and make it the current one through the input-method picker.
 */
public class SetupFragment extends PageFragment implements KeyboardFragmentApi {

    private WebView webView;

    @Override
    public int getPageNumber() {
        return 101;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = createWebPage(requireContext(), renderPage(), new LinkListener() {
            @Override
            public void onLink(Uri link) {
                // Each button's link is its action name, read from the last path segment.
                String action = link.getLastPathSegment();
                if ("enable-keyboard".equals(action)) {
                    // Only opens the system screen; the user enables the keyboard there.
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                } else if ("change-keyboard".equals(action)) {
                    ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
                } else {
                    ((HomeFragment.KeyboardActionListener) requireActivity()).onKeyboardAction(action);
                }
            }
        });
        // The WebView itself is the fragment's root view, unlike HomeFragment, which wraps it in a
        // layout.
        return webView;
    }

    /**
     * Redraws the page, e.g. after the input method changed.
     */
    @Override
    public void refresh() {
        loadPage(webView, renderPage());
    }

    /**
     * Page order is the introduction, step 1 with the choose button, step 2 with the enable button
     * and a note, step 3 with the change button, then the conclusion. The button links must match
     * the action names tested in onCreateView.
     */
    private String renderPage() {
        KeyboardPage page = new KeyboardPage(this, "setup");
        page.appendLine(page.tagged("setup-introduction", page.translate("Keyboard_Setup_Introduction")));
        appendStep(page, "Keyboard_Setup_Step_1", "Keyboard_Setup_Choose_Info");
        page.appendButton("choose-keyboards", "Keyboard_Setup_Choose_Keyboards_Button");
        appendStep(page, "Keyboard_Setup_Step_2", "Keyboard_Setup_Enable_Info");
        page.appendButton("enable-keyboard", "Keyboard_Setup_Enable_Keyboard_Button");
        page.appendLine(page.tagged("setup-step-note", page.translate("Keyboard_Setup_Enable_Note")));
        appendStep(page, "Keyboard_Setup_Step_3", "Keyboard_Setup_Change_Info");
        page.appendButton("change-keyboard", "Keyboard_Setup_Change_Keyboard_Button");
        page.appendLine(page.tagged("setup-conclusion", page.translate("Keyboard_Setup_Conclusion")));
        return page.finish();
    }

    /**
     * Writes the title and then the info text of one step, each in its own styled div.
     */
    private static void appendStep(KeyboardPage page, String titleKey, String infoKey) {
        page.appendLine(page.tagged("setup-step-title", page.translate(titleKey)));
        page.appendLine(page.tagged("setup-step-info", page.translate(infoKey)));
    }
}
