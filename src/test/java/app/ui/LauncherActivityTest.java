package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.keyman.engine.KMManager;
import com.keyman.engine.data.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Home", "Set Up Keyboard", "Share App", "Settings", "Text Appearance", "User Guide", "News",
            "Keyboard Layout", "Facebook", "Rate This App", "Website", "Contact Us", "Call Us", "About"), items);

        List<String> keyboards = new ArrayList<>();
        for (Keyboard keyboard : KMManager.getKeyboardsList(activity)) {
            keyboards.add(keyboard.getKeyboardID());
        }
        assertEquals(Arrays.asList("sample_latin", "sample_greek"), keyboards);
    }
}
