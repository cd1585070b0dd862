/*
 * Shows access pages rendered by AccessPageRenderer in one WebView and reacts to their links. The
 * page number given to newInstance chooses the path. Page 22 adds a user to the UsersDatabase and
 * shows a code from the listener. Any other number runs registration, which writes to the
 * package's shared preferences and then shows the completion page. setListener must be called
 * before any link arrives, because both paths call the listener; accessCode and registered carry
 * state from one loaded page to the next link.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.UUID;

import app.form.AccessPageRenderer;
import app.form.UserAccount;
import app.main.App;
import app.main.UsersDatabase;
import app.util.StringUtils;
import utils.DateUtilsHelper;

/**
 * Registers a user (page 24, the registration gate) or adds one (page 22). Both show the add-user
 * page, whose form fields are the config's; its links and submitted form arrive in onLink.
 */
public class UserRegisterFragment extends PageFragment {

    public interface UserRegisterListener {
        /**
         * Returns the value an entered field must match, or null when nothing is checked.
         */
        String onValidate(String field);

        void onFinish();

        void onSkip();
    }

    private UserRegisterListener listener;
    private WebView webView;
    /**
     * Set when the code page is shown, then used by the SHARE link on that page.
     */
    private String accessCode;
    // Registration: true once the registration-complete page is shown
    private boolean registered;

    public static UserRegisterFragment newInstance(int pageNumber) {
        UserRegisterFragment fragment = new UserRegisterFragment();
        Bundle args = new Bundle();
        args.putInt("page-number", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(UserRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPageNumber() {
        return requireArguments().getInt("page-number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = createWebPage(requireContext(), new AccessPageRenderer(getApp().getSession()).renderAddUserPage(), this::onLink);
        return webView;
    }

    private App getApp() {
        return (App) requireContext().getApplicationContext();
    }

    private void onLink(Uri link) {
        // Only 22 means add user; every other page number, not just 24, goes to registration.
        if (getPageNumber() == 22) {
            onAddUserLink(link);
        } else {
            onRegisterLink(link);
        }
    }

    /**
     * Registration (page 24): 'SKIP' records the skip date and skips; the submitted form registers
     * the user and shows the registration-complete page, whose start button (a submit) finishes.
     */
    private void onRegisterLink(Uri link) {
        if ("SKIP".equals(link.getLastPathSegment())) {
            skipRegistration();
        } else if (registered) {
            listener.onFinish();
        } else {
            registerUser(readUserAccount(link));
        }
    }

    private void skipRegistration() {
        // Written as year-month-day text from DateUtilsHelper's clock.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(DateUtilsHelper.now());
        getRegisterPreferences().edit().putString("registration-skip-date", today).apply();
        listener.onSkip();
    }

    private void registerUser(UserAccount user) {
        // A random UUID, so each registration gets a new id.
        user.setUserId(UUID.randomUUID().toString());
        user.setRegistrationDate(DateUtilsHelper.now());
        // apply() writes to disk in the background, but the new value can be read from the
        // preferences at once.
        getRegisterPreferences().edit().putString("registered-user-id", user.getUserId()).apply();
        // Set before the page loads, so the next submit from the completion page finishes instead
        // of registering.
        registered = true;
        loadPage(webView, new AccessPageRenderer(getApp().getSession()).renderRegistrationCompletePage(user));
    }

    /**
     * The launcher's preferences, where the registration gate reads the registration and skip date.
     */
    private SharedPreferences getRegisterPreferences() {
        // The preferences file named after the package, private to the app.
        return requireContext().getSharedPreferences(requireContext().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A user from the submitted form: its details are the input-key values, by key, in form order.
     */
    private UserAccount readUserAccount(Uri link) {
        UserAccount user = new UserAccount();
        for (String name : link.getQueryParameterNames()) {
            // Only fields named input-<key> become details: input-name gives the detail name. The
            // device id and any other parameters are skipped here.
            if (name.startsWith("input-")) {
                user.addDetail(name.substring("input-".length()), link.getQueryParameter(name));
            }
        }
        return user;
    }

    /**
     * Add user: a submitted form with a device id keeps the user, with that id among its details,
     * and shows the access code of the device; the code page's share icon ('SHARE') sends it.
     */
    private void onAddUserLink(Uri link) {
        if ("SHARE".equals(link.getLastPathSegment())) {
            shareText(this, accessCode);
            return;
        }
        String deviceId = link.getQueryParameter("device-id");
        // Without a device id, whether null or empty, the submit does nothing and the form stays
        // on screen.
        if (StringUtils.isNotEmpty(deviceId)) {
            UserAccount user = readUserAccount(link);
            user.addDetail("device-id", deviceId.trim());
            user.setRegistrationDate(DateUtilsHelper.now());
            // The user is stored before the code is requested, so the user is kept whatever
            // onValidate returns.
            new UsersDatabase(requireContext(), getApp().getAccessState().getUsersDatabaseLocation()).addUser(user);
            // The listener's answer for this device id is both the code shown now and the code a
            // later SHARE sends.
            accessCode = listener.onValidate(deviceId);
            loadPage(webView, new AccessPageRenderer(getApp().getSession()).renderShowCodePage(accessCode));
        }
    }
}
