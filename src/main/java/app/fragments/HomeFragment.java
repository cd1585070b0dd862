/*
 * Shows the home page in a WebView placed inside the home layout. The page's button link is passed
 * to the activity as an action name, so the hosting activity must implement KeyboardActionListener
 * or the cast fails. refresh reloads into the same WebView.
 */
package app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.keyboard.KeyboardFragmentApi;
import app.ui.LayoutIds;
import fragments.PageFragment;

/**
 * The home screen: the home texts as an HTML page, with a button that opens the setup screen.
 */
public class HomeFragment extends PageFragment implements KeyboardFragmentApi {

    /**
     * Hears the keyboard actions of the home and setup screens, such as "setup-keyboard".
     */
    public interface KeyboardActionListener {
        void onKeyboardAction(String eventType);
    }

    /**
     * Set only in onCreateView, so refresh must not run before the view exists.
     */
    private WebView webView;

    @Override
    public int getPageNumber() {
        return 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(LayoutIds.homeLayout, container, false);
        webView = createWebPage(requireContext(), renderPage(), new LinkListener() {
            @Override
            public void onLink(Uri link) {
                // The button's link names the action, such as 'setup-keyboard'.
                ((KeyboardActionListener) requireActivity()).onKeyboardAction(link.getLastPathSegment());
            }
        });
        // The WebView is added to the inflated layout, and the layout, not the WebView, is
        // returned as the fragment's view.
        layout.addView(webView);
        return layout;
    }

    /**
     * Redraws the page, e.g. with the current text size.
     */
    @Override
    public void refresh() {
        loadPage(webView, renderPage());
    }

    private String renderPage() {
        KeyboardPage page = new KeyboardPage(this, "home");
        page.appendLine(page.tagged("home-title", page.translate("Keyboard_Home_Title")));
        page.appendLine(page.tagged("home-introduction", page.translate("Keyboard_Home_Introduction")));
        page.appendButton("setup-keyboard", "Keyboard_Home_Set_Up_Keyboard_Button");
        page.appendLine(page.tagged("home-conclusion", page.translate("Keyboard_Home_Conclusion")));
        return page.finish();
    }
}
