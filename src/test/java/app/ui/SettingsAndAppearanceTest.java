/*
 * Exercises the launcher's settings screen, the text appearance popup, and the keyboard resize and
 * time dialogs. The session and its preference map are taken from the application before any
 * activity exists, so a test can store a preference or add an option, then call start, and later
 * read what the UI wrote back. Pages are WebViews: click hands a link to the page's WebViewClient
 * and drains the looper, and html reads the last loaded HTML, which the screens reload after each
 * change. Dialog views are found by walking the dialog's own window with find.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.keyman.engine.KMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.access.PreferenceMap;
import app.base.AppConfig;
import app.main.App;
import app.settings.OptionType;
import session.AppSession;
import widget.SliderView;
import widget.ThemeButton;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAppearanceTest {

    /**
     * Robolectric gives each test a new application, so these fields refer to that test's own
     * session and preferences.
     */
    private final AppSession session = ((App) RuntimeEnvironment.getApplication()).getSession();
    private final PreferenceMap prefs = session.getConfig().getPreferenceMap();
    /**
     * Only start assigns this, so it stays null until a test calls start.
     */
    private LauncherActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private void chooseDrawerItem(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_main_container);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(activity.getMainLooper()).idle();
    }

    private static void click(WebView page, String link) {
        // The link name is appended to the asset base, as a tapped relative link would be, and the
        // client decides what it does.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + link);
        shadowOf(page.getContext().getMainLooper()).idle();
    }

    private static String html(WebView page) {
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private WebView settingsPage() {
        return (WebView) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings").getView();
    }

    private View dialogContent(String tag) {
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // The search starts from the dialog window's decor view, because the dialog's views are
        // not in the activity's hierarchy.
        return dialog.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, Object tag) {
        if (type.isInstance(view) && (tag == null || tag.equals(view.getTag()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The settings page lists the options; a checkbox toggles, a list option opens its
    // dialog; each change is stored under the option's key and takes effect.
    @Test
    public void settingsPageStoresOptionsAndAppliesThem() {
        start();
        chooseDrawerItem(400);
        WebView page = settingsPage();
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.titleTextId)).getText().toString());
        String html = html(page);
        assertTrue(html.contains("<body class=\"settings\">"));
        assertTrue(html.contains("div.settings-item"));
        assertTrue(html.contains("<div class=\"settings-title\">Keep screen on</div>"));
        // A list option's summary shows the label of its current entry, here English for the
        // interface language.
        assertTrue(html.contains("<div class=\"settings-summary\">English</div>"));

        // Keep screen on (row 2): stored, window flag set, page shows it checked.
        click(page, "option-2");
        // The change is stored as the string true, applied to the window at once, and the page is
        // reloaded with the checkbox checked.
        assertEquals("true", prefs.get("keep-screen-on"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(html(page).contains("<input type=\"checkbox\" checked>"));

        // Layout direction (row 1): the list dialog, then Right to Left (entry 1).
        click(page, "option-1");
        // The list dialog is itself a WebView page, found inside the dialog window.
        WebView list = find(dialogContent("Fragment-Settings-List"), WebView.class, null);
        assertTrue(html(list).contains("<body class=\"settings-list\">"));
        // Entry 1 maps to the stored value rtl; the decor view turns right to left and the
        // settings page's CSS follows.
        click(list, "entry-1");
        assertEquals("rtl", prefs.get("app-layout-direction"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertTrue(html(page).contains("direction: rtl"));
        // Picking an entry dismisses the dialog, so its fragment is removed.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List"));

        // Interface language (row 0): Greek, which the shipped definition offers, renames the drawer.
        click(page, "option-0");
        click(find(dialogContent("Fragment-Settings-List"), WebView.class, null), "entry-1");
        // Entry 1 of the language list is Greek: the config's language becomes el, and the drawer
        // is relabelled at once, without a restart.
        assertEquals("el", session.getConfig().getLanguage());
        NavigationView nav = activity.findViewById(R.id.nav_main_container);
        assertEquals("Αρχική", nav.getMenu().findItem(100).getTitle().toString());
    }

    // A stored keep screen on holds from the start, before the settings screen is opened.
    @Test
    public void storedKeepScreenOnAppliesAtStart() {
        // The preference is stored before start, so only the launcher's startup path can have set
        // the window flag.
        prefs.putBoolean("keep-screen-on", true);
        start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    // Resize shows the height label, changes the height and resets it to defaults.
    @Test
    public void resizeDialogChangesAndResetsKeyboardHeight() {
        start();
        chooseDrawerItem(400);
        click(settingsPage(), "option-4");
        View content = dialogContent("Fragment-Settings-Resize-Keyboard");
        // The heights are static KMManager fields, so the expected value is computed from the
        // default at run time.
        int portraitDefault = KMManager.KeyboardHeight_Context_Portrait_Default;

        find(content, SliderView.class, null).setProgress(120);
        // The percentage scales the default with integer arithmetic; for example, a default of 205
        // at 120 gives 205 * 120 / 100 = 246.
        assertEquals(portraitDefault * 120 / 100, KMManager.KeyboardHeight_Context_Portrait_Current);
        ArrayList<View> labels = new ArrayList<>();
        // The label must appear exactly once in the dialog, and the settings page summary shows
        // the same text.
        content.findViewsWithText(labels, "120% Portrait, 100% Landscape", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, labels.size());
        assertTrue(html(settingsPage()).contains("120% Portrait, 100% Landscape"));

        // The first Button in tree order is taken as the reset, which puts the height back to the
        // default and the label back to 100%.
        find(content, Button.class, null).performClick();
        assertEquals(portraitDefault, KMManager.KeyboardHeight_Context_Portrait_Current);
        assertTrue(html(settingsPage()).contains("100% Portrait, 100% Landscape"));
    }

    // A time option opens the time dialog and keeps the picked time as HH:mm.
    @Test
    public void timeOptionStoresPickedTime() {
        // The test relies on the added time option appearing as row 5, after rows 0 to 4, and
        // being stored under reminder-time.
        session.getOptionItems().addOption(OptionType.TIME).setKey("reminder-time");
        start();
        chooseDrawerItem(400);
        click(settingsPage(), "option-5");
        // Setting the hour fires the change callback, which writes the time zero-padded, so hour 7
        // is stored as 07.
        find(dialogContent("Fragment-Settings-Time"), TimePicker.class, null).setHour(7);
        assertEquals("07:00", prefs.get("reminder-time"));
    }

    // The text appearance popup's slider sets the text size within the config's bounds; a
    // theme button switches the theme and recolours the toolbar, the background, the drawer and the
    // home page.
    @Test
    public void textAppearancePopupSetsTextSizeAndTheme() {
        start();
        AppConfig config = session.getConfig();
        // The drawer colour is read before any theme change, so it can later be compared with the
        // Dark theme's.
        int normalDrawer = ((ColorDrawable) activity.findViewById(R.id.nav_main_container).getBackground()).getColor();
        chooseDrawerItem(401);
        // Item 401 opens a popup window rather than a fragment, so the popup is fetched from the
        // application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        SliderView slider = find(popup, SliderView.class, null);
        // The slider's range is the config's primary bounds, and moving the slider stores its
        // value as the text appearance.
        assertEquals(config.getPrimaryMin(), slider.getMin());
        assertEquals(config.getPrimaryMax(), slider.getMax());
        slider.setProgress(30);
        assertEquals(30, config.getTextAppearance());

        find(popup, ThemeButton.class, "Dark").performClick();
        assertEquals("Dark", config.getThemeName());
        // The expected style is built from the theme's own colours for body.home, so the check
        // holds whatever colours the Dark theme defines.
        String homeStyle = "color: " + config.getColorValue("body.home", "color")
            + "; background-color: " + config.getColorValue("body.home", "background-color") + ";";
        // The home fragment's view is a container whose first child is the page WebView.
        WebView home = (WebView) ((ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("Fragment.Home").getView()).getChildAt(0);
        assertTrue(html(home).contains(homeStyle));
        int darkDrawer = ((ColorDrawable) activity.findViewById(R.id.nav_main_container).getBackground()).getColor();
        assertNotEquals(normalDrawer, darkDrawer);
        assertEquals(Color.parseColor(config.getBackgroundColor()),
            ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        GradientDrawable toolbar = (GradientDrawable) activity.findViewById(R.id.toolbar).getBackground();
        // The toolbar background is a gradient whose first colour must be the theme's action bar
        // colour.
        assertEquals(Color.parseColor(config.getColorValue("ui.bar.action", "background-color")), toolbar.getColors()[0]);
    }
}
