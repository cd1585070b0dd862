/*
 * A single Robolectric run that renders the launcher and dumps what it shows for a person to read,
 * rather than asserting anything. The optional device id is written first, then the activity is
 * set up, the drawer is opened if it has items, and fragment tags are printed. Finally one root
 * view, the showing dialog's or else the activity's, is walked for text and drawn into a PNG.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the launcher activity in Robolectric (with the device id
 * given as -DdeviceId, else none, as Robolectric has none), prints what it shows
 * (title, drawer items, the screens with the text of their pages, an open dialog's text) and writes
 * a screenshot, with the drawer open or of the open dialog. Not part of the test suite (no "Test"
 * in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // The id is written before the activity is built, so it is already in place when setup
        // runs.
        if (System.getProperty("deviceId") != null) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("deviceId"));
        }
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_main_container);
        // With no drawer or an empty one, nothing is printed for it and it is not opened.
        if (nav != null && nav.getMenu().size() > 0) {
            System.out.println("Title: " + ((TextView) activity.findViewById(R.id.titleTextId)).getText());
            for (int i = 0; i < nav.getMenu().size(); i++) {
                System.out.println("Drawer item: " + nav.getMenu().getItem(i).getTitle());
            }
            ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(nav, false);
            shadowOf(activity.getMainLooper()).idle();
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("Screen: " + fragment.getTag());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and later dismissed is ignored, and the activity window is used
        // instead.
        View root = (dialog != null && dialog.isShowing()) ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        printTexts(root);
        // The root must already have a size from layout, because createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from the screenshot property, or else launcher.png relative to the
        // working directory, and an existing file is overwritten.
        String file = System.getProperty("screenshot", "launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void printTexts(View view) {
        // A WebView with loaded HTML prints as one line: style and script blocks and all tags
        // become spaces, then runs of whitespace collapse. For example, a style block followed by
        // Hi in bold tags and then there prints as Hi there.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            System.out.println("Page: " + html.replaceAll("(?s)<(style|script).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof NavigationView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
