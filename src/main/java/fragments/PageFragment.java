/*
 * Base class for screens that reports each screen's page number. It also gives shared helpers:
 * showing HTML in a WebView that passes every followed link to a listener, reloading a page, and
 * sharing text. Its subclasses and the dialogs use these helpers.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.main.BaseDrawerActivity;

/**
 * A screen of the main container. Its page number is the activity's current page while it is
 * shown (0 means none), and picks the toolbar title.
 */
public abstract class PageFragment extends Fragment {

    /**
     * Pages are loaded with the assets as base, so a link such as 'SHARE' arrives as
     * file:///android_asset/SHARE and a submitted form as file:///android_asset/?name=value.
     */
    public static final String BASE_URL = "file:///android_asset/";

    /**
     * Hears the links and forms of an HTML page instead of the WebView loading them.
     */
    public interface LinkListener {
        void onLink(Uri link);
    }

    public abstract int getPageNumber();

    /**
     * Shows an HTML page, with its scripts on; every link or form it follows goes to the listener.
     */
    public static WebView createWebPage(Context context, String html, final LinkListener listener) {
        WebView view = new WebView(context);
        // Scripts are turned on for the pages this helper shows.
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                listener.onLink(Uri.parse(url));
                // Returning true stops the WebView from navigating, so the page stays in place and
                // the listener decides what the link does.
                return true;
            }
        });
        loadPage(view, html);
        return view;
    }

    public static void loadPage(WebView view, String html) {
        // With the asset base URL, relative links resolve against the assets. No history URL is
        // given.
        view.loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
    }

    /**
     * Shows an HTML page whose followed links open outside the app, through the activity's openLink.
     */
    protected View createLinkPage(String html) {
        // The host activity must be a BaseDrawerActivity, whose openLink receives the full link
        // text.
        return createWebPage(requireContext(), html, link -> ((BaseDrawerActivity) requireActivity()).openLink(link.toString()));
    }

    /**
     * Hands a text to the system's share chooser, as a page's 'SHARE' link does.
     */
    public static void shareText(Fragment fragment, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title, and it is started from the fragment, not from its activity.
        fragment.startActivity(Intent.createChooser(send, null));
    }
}
