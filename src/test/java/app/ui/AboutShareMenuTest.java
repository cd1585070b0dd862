/*
 * Drives the launcher's drawer in Robolectric and checks what each item leads to. It covers the
 * About page's HTML, the share page's two buttons and the chooser intents they send, the document,
 * feed and image items, and the link items that start outside activities. The helpers pick an item
 * by id, drain the main looper so the fragment is in place, and then read the fragment's view, the
 * WebView's last loaded HTML or the next started intent. Each test sets any config or feature
 * entry it needs before it builds its own activity, since the launcher reads them at setup.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.main.App;

@RunWith(RobolectricTestRunner.class)
public class AboutShareMenuTest {

    /**
     * The NavigationView's menu holds every drawer item, so each lookup by id reads the items the
     * launcher built at setup.
     */
    private static Menu drawer(LauncherActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_main_container)).getMenu();
    }

    // Selects a drawer item and returns the screen it shows (or null) once the fragment is in.
    private static View select(LauncherActivity activity, int id, String tag) {
        activity.onNavigationItemSelected(drawer(activity).findItem(id));
        // Idling runs the tasks queued on the main looper, so the fragment transaction started by
        // the selection is committed before it is looked up.
        shadowOf(activity.getMainLooper()).idle();
        // A null tag is for items that start an activity instead of showing a fragment; a tag with
        // no fragment behind it would throw a NullPointerException here.
        return (tag != null) ? activity.getSupportFragmentManager().findFragmentByTag(tag).getView() : null;
    }

    private static String page(View view) {
        // The pages are WebViews filled through loadDataWithBaseURL, so the HTML checked is the
        // data of the last such call, not rendered text.
        return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
    }

    private static Intent next(LauncherActivity activity) {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // in order, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTitleVersionAndTextOfTheDefinition() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The page must carry the body class with its own CSS rule, the title and version from the
        // definition, and the definition's text followed by a blank-line div.
        String html = page(select(activity, 402, "Fragment-About"));
        assertTrue(html.contains("<body class=\"about\">"));
        assertTrue(html.contains("body.about {"));
        assertTrue(html.contains("<div class=\"title\">Sample Keyboards</div>"));
        assertTrue(html.contains("<div class=\"app-version\">1.0</div>"));
        assertTrue(html.contains("lets you type English and Greek in any app.</div>\n<div class=\"blank-line\">"));
    }

    @Test
    public void shareSendsStoreLinkOrInstallerFileThroughChooserAndRequest203Refreshes() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The feature is set before the activity is built, so the share page is created with the
        // store-link button.
        app.getSession().getConfig().getFeatures().putEntry("share-app-link", "true");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View screen = select(activity, 300, "Fragment-Share");

        screen.findViewWithTag("share-app-link").performClick();
        // The button goes through a chooser whose EXTRA_INTENT holds the actual ACTION_SEND
        // carrying the message text.
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I can recommend this app: https://play.google.com/store/apps/details?id=app.ui",
            send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewWithTag("share-apk-file").performClick();
        // Only the inner intent is checked here: its type marks an installer package, and its
        // stream is a content URI under the share folder.
        send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertEquals(Uri.parse("content://app.ui.files/share/Sample_Keyboards.apk"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The content URI only names the file, so a copy must actually exist in the app cache for
        // a receiver to read it.
        assertTrue(new File(app.getCacheDir(), "share/Sample_Keyboards.apk").isFile());

        // A granted request 203 builds the buttons again from the features.
        app.getSession().getConfig().getFeatures().putEntry("share-app-link", "false");
        // Changing the feature alone does nothing. A granted result for request code 203 makes the
        // page rebuild, so the same screen view loses the link button and keeps the file button.
        activity.onRequestPermissionsResult(203, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(screen.findViewWithTag("share-app-link"));
        assertNotNull(screen.findViewWithTag("share-apk-file"));
    }

    @Test
    public void menuItemsOfTheDefinitionOpenTheirDocumentFeedImageAndLinks() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Menu menu = drawer(activity);
        // Items numbered from 1000 carry the definition's labels; 1000 has an icon while 1001 has
        // none.
        assertEquals("User Guide", menu.findItem(1000).getTitle().toString());
        assertEquals("Call Us", menu.findItem(1007).getTitle().toString());
        assertNotNull(menu.findItem(1000).getIcon());
        assertNull(menu.findItem(1001).getIcon());

        assertTrue(page(select(activity, 1000, "Fragment-Document")).contains("<h1>User Guide</h1>"));

        View feed = select(activity, 1001, "Fragment-Feed");
        assertTrue(page(feed).contains("<a href=\"https://www.example.org/news/words\">Word suggestions for English</a>"));
        // A tap on a feed link is simulated by handing its URL to the WebViewClient; the launcher
        // then starts an activity whose data is that URL.
        shadowOf((WebView) feed).getWebViewClient().shouldOverrideUrlLoading((WebView) feed, "https://www.example.org/news/greek");
        assertEquals(Uri.parse("https://www.example.org/news/greek"), next(activity).getData());

        // Item 1002 shows no fragment; it starts ImageViewerActivity with the image's asset path
        // as the image-filename extra.
        select(activity, 1002, null);
        Intent image = next(activity);
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("illustrations/layout.png", image.getStringExtra("image-filename"));
        // Building the viewer from that intent shows the path resolves: the ImageView, which is
        // the first child of the content frame, holds a bitmap 48 pixels wide.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, image).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // Each row holds the item id, the expected action and the expected data string; every
        // selection starts exactly one activity, which next consumes.
        String[][] links = {
            {"1003", Intent.ACTION_VIEW, "fb://page/100000000000001"},
            {"1004", Intent.ACTION_VIEW, "market://details?id=app.ui"},
            {"1005", Intent.ACTION_VIEW, "http://www.example.org"},   // a link without scheme gets http://
            {"1006", Intent.ACTION_VIEW, "mailto:info@example.org"},
            {"1007", Intent.ACTION_DIAL, "tel:+15550100"},            // tel: opens the dialer
        };
        for (String[] link : links) {
            select(activity, Integer.parseInt(link[0]), null);
            Intent intent = next(activity);
            assertEquals(link[1], intent.getAction());
            assertEquals(link[2], intent.getDataString());
        }
    }

    // With no app for fb:// or market://, the Facebook item opens its web link and the rating item
    // the store's web page; the interface language picks the item's label.
    @Test
    public void facebookAndRatingFallBackToWebAndLabelsFollowInterfaceLanguage() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The language is set before the activity is built, so the drawer is labelled in Greek
        // from the start.
        app.getSession().getConfig().getPreferenceMap().putString("interface-language", "el");
        shadowOf(app).checkActivities(true);
        for (String web : new String[] {"https://www.facebook.com/example.org", "http://play.google.com/store/apps/details?id=app.ui"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            // A fake browser is registered for exactly these two VIEW URIs, so only the fallback
            // intents resolve.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals("Οδηγός", drawer(activity).findItem(1000).getTitle().toString());
        // Item 1001 keeps its English label while item 1000 takes its Greek one.
        assertEquals("News", drawer(activity).findItem(1001).getTitle().toString());

        select(activity, 1003, null);
        assertEquals("https://www.facebook.com/example.org", next(activity).getDataString());
        select(activity, 1004, null);
        assertEquals("http://play.google.com/store/apps/details?id=app.ui", next(activity).getDataString());
    }
}
