/*
 * Checks the launcher's toolbar title and its back and home handling as the drawer moves between
 * screens. The select helper picks a drawer item by id and drains the main looper, so the fragment
 * change has been applied before the title is read from the toolbar text view.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a freshly set up
     * activity.
     */
    private final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

    private void select(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_main_container);
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.titleTextId)).getText().toString();
    }

    // Drawer items open their screens with their titles; back and the up button return home, where
    // the home button opens the drawer.
    @Test
    public void drawerTitlesBackAndUpButton() {
        // A RoboMenuItem with android.R.id.home plays the part of a tap on the toolbar's home
        // button.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        select(101);
        assertEquals("Set Up Keyboard", title());
        // Back from a drawer screen returns to home, whose title is the app name; the looper is
        // idled so the back-stack pop is applied.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sample Keyboards", title());

        select(400);
        assertEquals("Settings", title());
        // Away from home, the home button acts as up and returns to the home fragment.
        activity.onOptionsItemSelected(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Fragment.Home").isVisible());
        assertEquals("Sample Keyboards", title());

        // On the home screen the button opens the drawer (it starts to slide).
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        List<Integer> states = new ArrayList<>();
        // The listener is added only at this point, so earlier drawer moves are not recorded.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        activity.onOptionsItemSelected(home);
        // No looper idling follows the tap, and exactly one state change, the start of the slide,
        // is expected.
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), states);
    }
}
