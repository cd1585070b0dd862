/*
 * Checks what the launcher activity and the App object expose after a plain Robolectric setup with
 * the shipped definition. The first test covers the visible home fragment, the toolbar title, the
 * drawer labels in menu order and the keyboards KMManager knows. The second covers the access,
 * trial and feature settings App has read, and their effect on the share page. Robolectric gives
 * each test a fresh application, so nothing set by one test carries over to the other.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.keyman.engine.KMManager;
import com.keyman.engine.data.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.access.AccessConfig;
import app.access.DeviceAccessMode;
import app.main.App;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    // The launch job with the access mode at its default: home screen, title, drawer, keyboards.
    @Test
    public void launcherShowsHomeScreenDrawerAndDefinitionKeyboards() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Fragment.Home").isVisible());
        TextView title = activity.findViewById(R.id.titleTextId);
        assertEquals("Sample Keyboards", title.getText().toString());

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_main_container)).getMenu();
        // Titles are collected by position, so the assertion checks both the labels and their
        // order, including the definition's items between Text Appearance and About.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Home", "Set Up Keyboard", "Share App", "Settings", "Text Appearance", "User Guide", "News",
            "Keyboard Layout", "Facebook", "Rate This App", "Website", "Contact Us", "Call Us", "About"), items);

        List<String> keyboards = new ArrayList<>();
        // KMManager's list holds the keyboards registered during setup, and their IDs must match
        // the definition in order.
        for (Keyboard keyboard : KMManager.getKeyboardsList(activity)) {
            keyboards.add(keyboard.getKeyboardID());
        }
        assertEquals(Arrays.asList("sample_latin", "sample_greek"), keyboards);
    }

    // The shipped definition's access, trial and feature settings reach the app through App: each
    // gate has its device, field, calculator code and texts, the trial is on, and the share page
    // offers the store link.
    @Test
    public void shippedDefinitionSettingsReachTheApp() {
        App app = (App) RuntimeEnvironment.getApplication();
        // These values are read before any activity exists, so they come from App's own loading of
        // the definition, not from the launcher.
        AccessConfig access = app.getAccessState();
        assertEquals(DeviceAccessMode.ANY_DEVICE, access.getDeviceMode());
        assertEquals("Sample Tablet", access.getDevices().findOption("0123456789abcdef").getTitle());
        assertEquals("Name", access.getTranslations().get(0).getTitle().getFirstNonEmptyValue());
        assertEquals("2468", access.getCalcCode());
        // The stored denial message keeps the %device-id% placeholder unreplaced.
        assertTrue(access.getUsers().getString("Access_Permission_Denied").contains("%device-id%"));
        assertTrue(app.getSession().getConfig().getTrialLimit().isLimited());

        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Item 300 is selected and the main looper drained, so the share fragment's view exists
        // before its button is searched for.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_main_container)).getMenu().findItem(300));
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Share").getView().findViewWithTag("share-app-link"));
    }
}
