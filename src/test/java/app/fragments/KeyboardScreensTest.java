/*
 * Drives the launcher's keyboard screens end to end under Robolectric. Each test builds a fresh
 * LauncherActivity and reads the HTML last loaded into a screen's WebView. It simulates taps by
 * handing a link straight to that WebView's client. After every navigation the main looper is
 * idled, so queued fragment transactions run before the next assertion. The chooser test ends by
 * tearing the activity down and recreating the application session, to check what was saved.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.keyman.engine.KMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import app.keyboard.KeyboardApp;
import app.main.App;
import app.ui.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardScreensTest.PickerShadow.class)
public class KeyboardScreensTest {

    /** Notes that the input-method picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so the test can read it directly and it outlives any one shadow instance; it
         * also carries over between tests.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /**
     * JUnit makes a new instance per test, so every test gets its own launcher, already taken
     * through create, start and resume by setup().
     */
    private final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
    private final LauncherActivity activity = launcher.get();
    /**
     * The session's config, cast to KeyboardApp; tests change its text size and read its chosen
     * keyboards through this reference.
     */
    private final KeyboardApp config = (KeyboardApp) ((App) activity.getApplication()).getSession().getConfig();

    private static String html(WebView page) {
        // Only the latest loadDataWithBaseURL call counts, so after a refresh this returns the
        // redrawn page.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private static void follow(WebView page, String link) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + link);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isShown(String tag) {
        // Throws NullPointerException when no fragment has the tag, rather than returning false.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    private WebView showPage(String action, String tag) {
        activity.onKeyboardAction(action);
        shadowOf(Looper.getMainLooper()).idle();
        // These screens are plain WebViews, unlike home, whose WebView is the first child of a
        // ViewGroup.
        return (WebView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    // Home: the home texts with the app's name, redrawn at the new text size; its button opens setup.
    @Test
    public void homePageRefreshesAndItsButtonOpensSetup() {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment.Home");
        WebView page = (WebView) ((ViewGroup) home.getView()).getChildAt(0);
        assertTrue(html(page).contains("<body class=\"home\">"));
        assertTrue(html(page).contains("<div class=\"home-title\">Sample Keyboards</div>"));
        assertTrue(html(page).contains("location.href='setup-keyboard'\">Set Up Keyboard</button>"));

        config.setTextAppearance(24);
        // Redraws with the 24 just set; the page must then carry it in its body font-size rule.
        home.refresh();
        assertTrue(html(page).contains("body { font-size: 24px"));

        follow(page, "setup-keyboard");
        assertTrue(isShown("Fragment.Setup"));
    }

    // Setup: enable opens the input-method settings, change shows the picker, a changed input method
    // redraws the page, choose opens the chooser.
    @Test
    public void setupStepsReachSettingsPickerAndChooser() {
        WebView page = showPage("setup-keyboard", "Fragment.Setup");
        assertTrue(html(page).contains("<div class=\"setup-step-info\">Enable Sample Keyboards on your device.</div>"));

        follow(page, "enable-keyboard");
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Cleared first so a value left by another test can't satisfy the next assertion.
        PickerShadow.pickerShown = false;
        follow(page, "change-keyboard");
        assertTrue(PickerShadow.pickerShown);

        config.setTextAppearance(24);
        // No refresh call here: the broadcast alone must make the setup page redraw with the size
        // set just above.
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(html(page).contains("body { font-size: 24px"));

        follow(page, "choose-keyboards");
        assertTrue(isShown("Fragment.Chooser"));
    }

    // Chooser: the checked keyboards become the selected ones, go to the in-app keyboard and are
    // still chosen after a restart, over the definition's selected flags.
    @Test
    public void chosenKeyboardsAreUsedAndKeptAcrossRestart() {
        WebView page = showPage("choose-keyboards", "Fragment.Chooser");
        assertTrue(html(page).contains("value=\"sample_latin/en\" checked"));
        assertTrue(html(page).contains("value=\"sample_greek/el\" checked"));

        // The slash in sample_greek/el is sent encoded as %2F; only greek is sent, so latin,
        // checked at first, is dropped.
        follow(page, "?keyboard=sample_greek%2Fel");
        assertTrue(config.isKeyboardChosen());
        assertEquals(1, KMManager.getKeyboardsList(activity).size());
        assertEquals("sample_greek", KMManager.getKeyboardsList(activity).get(0).getKeyboardID());

        // Destroying the activity and rerunning onCreate builds a new session, so the flags read
        // below come from what was stored, not from this config object.
        launcher.pause().stop().destroy();
        App app = (App) activity.getApplication();
        app.onCreate();
        KeyboardApp restarted = (KeyboardApp) app.getSession().getConfig();
        assertTrue(restarted.isKeyboardChosen());
        assertFalse(restarted.getKeyboards().get(0).isSelected());
        assertTrue(restarted.getKeyboards().get(1).isSelected());
    }
}
