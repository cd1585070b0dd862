package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the launcher activity in Robolectric, prints what it shows
 * and writes a screenshot with the drawer open. Not part of the test suite (no "Test" in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.titleTextId)).getText());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_main_container)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer item: " + menu.getItem(i).getTitle());
        }
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(NavigationView.class.cast(
            activity.findViewById(R.id.nav_main_container)), false);
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
