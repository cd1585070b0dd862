/*
 * Exercises each access gate LauncherActivity runs at start: registration with its skip rules,
 * restricted device lists, access codes, the calculator, the phone-state permission path and the
 * trial limit. Every test sets the gate in the application's AccessConfig and then starts a new
 * activity. It judges the outcome by whether the home fragment was added, or by the message dialog
 * and finishing state. Pages are WebViews driven by handing URLs to their client. Saved state is
 * checked in the package-named SharedPreferences, which later starts read back.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.access.AccessConfig;
import app.access.DeviceAccessMode;
import app.access.LimitType;
import app.access.TrialLimit;
import app.ui.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class AccessGatesTest {

    private App app;
    private AccessConfig access;

    @Before
    public void configure() {
        // Robolectric gives each test a fresh application, so access state changed here does not
        // carry into other tests.
        app = (App) RuntimeEnvironment.getApplication();
        access = app.getAccessState();
        // Every test starts from this device id unless it sets another; the expected codes and
        // masked id below derive from it.
        setDeviceId("9774d56d682e549c");
    }

    private void setDeviceId(String id) {
        // Writes the id the app later reads as ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private void text(String key, String value) {
        // Adds an English string under the key to the users translations, such as the denied or
        // registration text checked below.
        access.getUsers().getOrAddLanguage(key).addString("en", value);
    }

    private SharedPreferences prefs() {
        // These package-named preferences hold the saved user id, skip date, access code and trial
        // start date that the tests read and seed.
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    private static String daysAgo(int days) {
        // Formats now minus the given days as yyyy-MM-dd in the default time zone, e.g. daysAgo(0)
        // is today's date; the skip and trial tests compare or seed stored dates with it.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    private static LauncherActivity start() {
        // A new activity per call, taken through setup(), so each call runs the gates again
        // against the current config and preferences.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static Fragment find(LauncherActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean homeShown(LauncherActivity activity) {
        // Presence alone counts: a home fragment that was added but hidden still gives true.
        return find(activity, "Fragment.Home") != null;
    }

    private static AlertDialog dialog(LauncherActivity activity, String tag) {
        return (AlertDialog) ((DialogFragment) find(activity, tag)).getDialog();
    }

    private static String message(LauncherActivity activity) {
        return ((TextView) dialog(activity, "Fragment-Message").findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(LauncherActivity activity, AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static <T extends View> T findView(View view, Class<T> type, String text) {
        // Searches depth-first in child order and returns the first match; when text is given the
        // view is cast to TextView, so that search only suits TextView subclasses.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String html(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static void follow(LauncherActivity activity, WebView view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        // Idling lets the transactions posted by the link run before the test looks at the
        // fragments.
        shadowOf(activity.getMainLooper()).idle();
    }

    // Registration: the form, the registered user on the complete page, start opens home.
    @Test
    public void registrationRegistersTheUserAndStartOpensHome() {
        access.setDeviceMode(DeviceAccessMode.REGISTER);
        access.getTranslations().addFormField("Name", "name");
        text("Access_Registration_Completed_Message", "Welcome %name%");
        LauncherActivity activity = start();
        WebView page = (WebView) find(activity, "Fragment-Users-Register").getView();
        // The form field named name is rendered as the input input-name.
        assertTrue(html(page).contains("name=\"input-name\""));
        assertFalse(homeShown(activity));

        // Submitting the form fills %name% in the completion text with Ann and saves a user id.
        follow(activity, page, "file:///android_asset/?input-name=Ann");
        assertTrue(html(page).contains("Welcome Ann"));
        assertFalse(prefs().getString("registered-user-id", "").isEmpty());

        // An empty query is the start link: it replaces the form with home, and a later start
        // skips registration because a user id is stored.
        follow(activity, page, "file:///android_asset/?");
        assertTrue(homeShown(activity));
        assertNull(find(activity, "Fragment-Users-Register"));
        assertTrue(homeShown(start()));
    }

    // Skip records the date; the prompt returns every time, never, or after the days.
    @Test
    public void skippedRegistrationFollowsThePromptFrequency() {
        access.setDeviceMode(DeviceAccessMode.REGISTER);
        access.getSettings().putBoolean("register-allow-skip", true);
        LauncherActivity activity = start();
        WebView page = (WebView) find(activity, "Fragment-Users-Register").getView();
        assertTrue(html(page).contains("skip-button"));
        // Skipping records today's date and lets the user in this time.
        follow(activity, page, "file:///android_asset/SKIP");
        assertTrue(homeShown(activity));
        assertEquals(daysAgo(0), prefs().getString("registration-skip-date", ""));

        // With the default skip action the form comes back on the very next start.
        assertFalse(homeShown(start()));
        access.getSettings().putString("register-skip-action", "never-again");
        assertTrue(homeShown(start()));
        access.getSettings().putString("register-skip-action", "after-days");
        // Under after-days, a skip two days old still lets the user in, while one three days old
        // brings the form back.
        prefs().edit().putString("registration-skip-date", daysAgo(2)).commit();
        assertTrue(homeShown(start()));
        prefs().edit().putString("registration-skip-date", daysAgo(3)).commit();
        assertFalse(homeShown(start()));
    }

    // Restricted devices: a listed id passes; another sees the denied text with its id masked.
    @Test
    public void restrictedDeviceIsDeniedWithMaskedIdUnlessListed() {
        access.setDeviceMode(DeviceAccessMode.RESTRICTED_DEVICES);
        text("Access_Permission_Denied", "Device %device-id% is not allowed.");
        LauncherActivity activity = start();
        // The first two characters of the id are masked with asterisks and the rest is shown as
        // is.
        assertEquals("Device **74d56d682e549c is not allowed.", message(activity));
        assertEquals("Sample Keyboards", ((TextView) dialog(activity, "Fragment-Message")
            .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(homeShown(activity));
        // OK on the denied message finishes the activity rather than going on.
        click(activity, dialog(activity, "Fragment-Message"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // Listed in upper case yet still matching, so the device comparison ignores case.
        access.getDevices().addOption("9774D56D682E549C");
        assertTrue(homeShown(start()));
    }

    // Access code: wrong code refused, valid one saved and opens home, saved code passes next time.
    @Test
    public void accessCodeDialogAcceptsOnlyTheDeviceCode() {
        access.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
        LauncherActivity activity = start();
        WebView page = findView(dialog(activity, "Fragment-Users-Input-Access-Code").getWindow().getDecorView(), WebView.class, null);
        assertTrue(html(page).contains("input-access-code"));

        // A wrong code keeps the dialog open and saves nothing.
        follow(activity, page, "file:///android_asset/?code=12345678");
        assertNotNull(find(activity, "Fragment-Users-Input-Access-Code"));
        assertEquals("", prefs().getString("access-code", ""));

        String code = activity.computeAccessCode("9774d56d682e549c");
        follow(activity, page, "file:///android_asset/?code=" + code);
        assertNull(find(activity, "Fragment-Users-Input-Access-Code"));
        assertTrue(homeShown(activity));
        assertEquals(code, prefs().getString("access-code", ""));
        // The saved code is accepted without asking on the next start.
        assertTrue(homeShown(start()));

        // With the saved code cleared the dialog returns, and its negative button finishes the
        // activity.
        prefs().edit().clear().commit();
        activity = start();
        click(activity, dialog(activity, "Fragment-Users-Input-Access-Code"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accessCodeWithoutDeviceIdShowsErrorAndFinishes() {
        // An empty id counts as no device id, so no code can be checked.
        setDeviceId("");
        access.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
        LauncherActivity activity = start();
        assertEquals("Device ID not found", message(activity));
        click(activity, dialog(activity, "Fragment-Message"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    // Each algorithm gives a fixed code for a device id (trimmed); BB keeps codes under 5 digits
    // as A gives them. The HMAC default can run one digit past the length.
    @Test
    public void accessCodeAlgorithms() {
        LauncherActivity activity = start();
        // D's expected code has nine digits, against eight for the others.
        String[][] expected = {{"A", "71587786"}, {"BB", "80933866"}, {"C", "82464894"}, {"D", "101605760"}};
        for (String[] row : expected) {
            access.getSettings().putString("access-code-algorithm", row[0]);
            // The padded id must give these fixed codes, and row[0] names the failing algorithm in
            // the message.
            assertEquals(row[0], row[1], activity.computeAccessCode(" 9774d56d682e549c "));
        }
        access.getSettings().putString("access-code-length", "4");
        access.getSettings().putString("access-code-algorithm", "BB");
        String shortCode = activity.computeAccessCode("9774d56d682e549c");
        access.getSettings().putString("access-code-algorithm", "A");
        // With length 4, BB and A must give the same four-digit code.
        assertEquals(activity.computeAccessCode("9774d56d682e549c"), shortCode);
        assertEquals(4, shortCode.length());
    }

    // Calculator: it calculates, reports what it shows, and only the calc code opens home.
    @Test
    public void calculatorCodeOpensHome() {
        access.setDeviceMode(DeviceAccessMode.CALCULATOR);
        access.getSettings().putString("calc-code", "1234");
        LauncherActivity activity = start();
        View calculator = find(activity, "Fragment-Calculator").getView();
        TextView display = findView(calculator, TextView.class, "0");
        // split("") yields one-character strings, so each key is found by its button label; 7 / 2
        // = shows 3.5.
        for (String key : "7/2=".split("")) {
            findView(calculator, Button.class, key).performClick();
        }
        assertEquals("3.5", display.getText().toString());
        // The 400 ms idle lets any delayed work run, so the false below is not down to timing.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(homeShown(activity));

        // Typing the calc-code digits, with no equals key, is what opens home and removes the
        // calculator.
        for (String key : "1234".split("")) {
            findView(calculator, Button.class, key).performClick();
        }
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(homeShown(activity));
        assertNull(find(activity, "Fragment-Calculator"));
    }

    // Android 8-9: explanation, request 200, a grant arriving while paused is replayed on resume.
    @Test
    public void permissionGrantWhilePausedRerunsTheCheckOnResume() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field set by reflection to reach the Android 9 path, and the finally
        // block restores it so other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // The serial is set and listed so the device check passes once the permission is
            // granted.
            ShadowBuild.setSerial("SERIAL42");
            access.setDeviceMode(DeviceAccessMode.RESTRICTED_DEVICES);
            access.getDevices().addOption("SERIAL42");
            text("Access_Explain_Permission", "The app needs the phone state.");
            ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
            LauncherActivity activity = controller.get();
            assertEquals("The app needs the phone state.", message(activity));
            click(activity, dialog(activity, "Fragment-Message"), DialogInterface.BUTTON_POSITIVE);
            // OK on the explanation asks for the permission with request code 200.
            assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);

            controller.pause();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The result arrives while paused and must not open home yet; resuming and idling
            // replays the check.
            activity.onRequestPermissionsResult(200, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
            assertFalse(homeShown(activity));
            controller.resume();
            shadowOf(activity.getMainLooper()).idle();
            assertTrue(homeShown(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // Trial: within the days it passes; past them the description shows once, OK finishes, and
    // every later start finishes at once.
    @Test
    public void expiredTrialShowsItsDescriptionOnceThenFinishes() {
        TrialLimit trial = app.getSession().getConfig().getTrialLimit();
        trial.setLimitType(LimitType.TIME_LIMIT_DAYS);
        trial.setDescription("Your trial has ended.");
        // Seeded start date: 29 days ago is still inside the trial, while 30 days ago is past it.
        prefs().edit().putString("start-date", daysAgo(29)).commit();
        LauncherActivity activity = start();
        assertTrue(homeShown(activity));
        assertNull(find(activity, "Fragment-Message"));

        prefs().edit().putString("start-date", daysAgo(30)).commit();
        activity = start();
        assertEquals("Your trial has ended.", message(activity));
        click(activity, dialog(activity, "Fragment-Message"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // The expired state persists, so a new start finishes at once.
        assertTrue(start().isFinishing());
    }
}
