/*
 * Covers the users screens reached from LauncherActivity's drawer and the PIN flow in front of
 * them: adding a user and sharing the device's code, listing users after restarts, the database
 * location, and PIN setup and entry. Each test starts activities against the shared access setup
 * from configure() and opens screens by calling onNavigationItemSelected directly. Forms are
 * submitted by handing URLs to the page's WebView client. Users persist in a UsersDatabase, so a
 * user added by one activity is visible to one started later.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.access.AccessConfig;
import app.access.DeviceAccessMode;
import app.ui.LauncherActivity;
import app.ui.R;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    private App app;

    // CODE_REQUIRED with this device listed, and one form field.
    @Before
    public void configure() {
        app = (App) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        AccessConfig access = app.getAccessState();
        access.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
        access.getDevices().addOption("a1b2c3d4");
        // The single field named name is what the add-user form renders as input-name.
        access.getTranslations().addFormField("Name", "name");
    }

    private static LauncherActivity start() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static void openMenuItem(LauncherActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_main_container);
        // Menu ids are used as they stand: 350 leads to Fragment-Users-Add and 360 to
        // Fragment-Users-List.
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(activity.getMainLooper()).idle();
    }

    private static WebView page(LauncherActivity activity, String tag) {
        return (WebView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String html(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static void follow(WebView view, String url) {
        // Unlike openMenuItem, no looper idle follows, so the assertions rely on the page being
        // redrawn during this call.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static void addUser(LauncherActivity activity, String query) {
        openMenuItem(activity, 350);
        // Opens the add form and submits the query on it in one step, leaving the user stored.
        follow(page(activity, "Fragment-Users-Add"), "file:///android_asset/?" + query);
    }

    // Add user from the drawer: the form, the kept user, the device's code shown and shared.
    @Test
    public void addUserShowsAndSharesTheDeviceCode() {
        LauncherActivity activity = start();
        openMenuItem(activity, 350);
        WebView view = page(activity, "Fragment-Users-Add");
        assertTrue(html(view).contains("id=\"input-name\"") && html(view).contains("id=\"input-device-id\""));

        // An empty device-id redisplays the form and stores no user, as the count of 1 below
        // confirms.
        follow(view, "file:///android_asset/?input-name=Ann&device-id=");
        assertTrue(html(view).contains("id=\"input-device-id\""));

        follow(view, "file:///android_asset/?input-name=Ann&device-id=ffee0011");
        String code = activity.computeAccessCode("ffee0011");
        // The page shows the code computed for ffee0011 without its first two characters.
        assertTrue(html(view).contains("<span class=\"access-code\">" + code.substring(2) + "</span>"));
        // A new UsersDatabase on the configured location reads the stored users independently of
        // the screen.
        assertEquals(1, new UsersDatabase(app, app.getAccessState().getUsersDatabaseLocation()).getUsers().size());

        follow(view, "file:///android_asset/SHARE");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // SHARE starts a chooser whose wrapped intent carries the full code, not the shortened one
        // shown.
        assertEquals(code, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    // Users list from the drawer after a restart: the user with its details and date.
    @Test
    public void usersListShowsUsersKeptAcrossRestarts() {
        // The user is added from one activity, and the list is read from a second start.
        addUser(start(), "input-name=Ann&device-id=ffee0011");

        LauncherActivity activity = start();
        openMenuItem(activity, 360);
        String html = html(page(activity, "Fragment-Users-List"));
        assertTrue(html.contains("<div class=\"user-detail\">Ann</div>"));
        assertTrue(html.contains("<div class=\"user-detail\">ffee0011</div>"));
        assertTrue(html.contains("class=\"user-date\""));
    }

    // The users database goes to the top of the shared storage when the config says so.
    @Test
    public void usersDatabaseFollowsTheConfiguredLocation() {
        app.getAccessState().getSettings().putString("users-database-path", "top-level");
        addUser(start(), "input-name=Ann&device-id=ffee0011");
        // top-level puts users.db in a folder named after the package at the top of external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/users.db").exists());
    }

    private static void click(LauncherActivity activity, String text) {
        // Scans only the direct children of the PIN view and clicks every button whose label
        // matches, then idles so the resulting transactions run.
        ViewGroup pin = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("Fragment-PIN-Entry").getView();
        for (int i = 0; i < pin.getChildCount(); i++) {
            View child = pin.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                child.performClick();
            }
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    private static EditText pinInput(LauncherActivity activity) {
        ViewGroup pin = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("Fragment-PIN-Entry").getView();
        // Child 1 of the PIN view is taken as the input field, so this depends on the layout's
        // child order.
        return (EditText) pin.getChildAt(1);
    }

    // PIN: set (mode 1), then the users list; back pops to before the PIN; asked (mode 2), a wrong
    // PIN is cleared, the right one offers the choices, close finishes.
    @Test
    public void pinSetupAndEntryLeadToUsersPagesAndBackPopsThePin() {
        LauncherActivity activity = start();
        activity.showPinSetup();
        shadowOf(activity.getMainLooper()).idle();
        pinInput(activity).setText("1234");
        click(activity, "OK");
        // After a PIN is set, the Users choice opens the users list.
        click(activity, "Users");
        assertTrue(activity.isUsersShown());

        activity.onBackPressed();
        // Back removes both the users page and the PIN screen, returns to home and clears the
        // transaction PIN.
        assertFalse(activity.isUsersShown() || activity.isFragmentShown("Fragment-PIN-Entry"));
        assertTrue(activity.isFragmentShown("Fragment.Home"));
        assertFalse(activity.hasTransactionPin());

        activity.requestPinEntry();
        shadowOf(activity.getMainLooper()).idle();
        pinInput(activity).setText("9999");
        click(activity, "OK");
        // A wrong PIN empties the field and keeps the PIN screen up.
        assertEquals("", pinInput(activity).getText().toString());
        pinInput(activity).setText("1234");
        click(activity, "OK");
        click(activity, "Add User");
        assertTrue(activity.isFragmentShown("Fragment-Users-Add"));

        activity.onBackPressed();
        activity.requestPinEntry();
        shadowOf(activity.getMainLooper()).idle();
        // Close on the PIN screen finishes the activity.
        click(activity, "Close");
        assertTrue(activity.isFinishing());
    }
}
