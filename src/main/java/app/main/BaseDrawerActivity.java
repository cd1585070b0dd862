/*
 * Base activity that hosts a navigation drawer, swaps content screens in one fragment container,
 * and decides through a configurable device-access mode whether the main content may be shown.
 * Subclasses supply the content view, preferences, container id and UI hooks, while the session
 * passed to setSession supplies the AppConfig that most helpers read; many helpers do nothing or
 * fall back to defaults while it is absent. checkAccessAndProceed is the gate: it may explain and
 * request a permission, or show registration, a calculator, an access-code dialog or a denial
 * notice, before it reports the outcome to an AccessCallback. Permission results that arrive while
 * the activity is paused are parked on the App object and replayed in onResume. Access codes are
 * derived from device ids by digit-mixing schemes or an HMAC and compared with the code the user
 * saved.
 */
package app.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ui.AccessCallback;
import ui.AppActionListener;
import ui.DialogCallback;
import ui.Dialogs;
import ui.TypefaceSpan;

import fragments.AccessCodeDialog;
import fragments.CalculatorFragment;
import fragments.DocumentFragment;
import fragments.FeedFragment;
import fragments.MessageArgs;
import fragments.MessageFragment;
import fragments.MessageListener;
import fragments.PageFragment;
import fragments.PinEntryFragment;
import fragments.ResizeKeyboardDialog;
import fragments.SettingsFragment;
import fragments.SettingsListDialog;
import fragments.SettingsTimeDialog;
import fragments.ShareFragment;
import fragments.UserRegisterFragment;
import fragments.UsersListFragment;

import app.navigation.KeyboardPickerPopup;

import helpers.GraphicsUtils;
import helpers.Hasher;

import session.AppSession;
import app.base.AppConfig;

import app.access.AccessConfig;
import app.access.DeviceEntry;
import app.access.DeviceAccessMode;
import app.access.DialogButton;
import app.access.DirectionMode;
import model.IconFile;
import app.access.NamedValueList;
import app.access.PreferenceMap;
import app.access.PromptFrequency;
import app.access.TrialLimit;

import utils.DateUtilsHelper;
import app.util.StringUtils;
import utils.Translator;

import license.LicenseInfo;

import app.menu.CustomMenuItem;

import app.settings.OptionItem;

/**
 * Besides its own helpers, it receives callbacks from the calculator, PIN entry, settings dialogs
 * and keyboard picker; the callback methods near the end of the class mostly forward to the
 * abstract hooks or to finish.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity implements AppActionListener, KeyboardPickerPopup.PickerCallback, PinEntryFragment.PinListener, CalculatorFragment.FragmentListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Stays null until setSession is called; until then getAppConfig returns null, and helpers
     * that dereference the config without a check, such as getSettings and getAccessConfig, must
     * not run.
     */
    private AppSession session = null;
    /**
     * Replaced by every initProgressDialog call and dismissed by dismissDialog, which
     * showCalculator, showRegisterFragment and onUiReady call.
     */
    private Dialogs dialog;
    private Toolbar toolbar;
    /**
     * Only written, through setActionBarVisible; hideActionBar sets it to false after hiding the
     * bar.
     */
    private boolean actionBarVisible = true;
    /**
     * Counts replaceFragment calls so each back-stack entry gets its own name, "tr-1" for the
     * first, "tr-2" for the second, and so on.
     */
    private int transactionCounter = 0;
    /**
     * Number of the screen on show, set explicitly by the show methods, by applyFragmentPage after
     * a replace, or by syncFragmentPage from the container.
     */
    private int currentPage = 0;
    /**
     * Guards inflateContentView so setContentView runs at most once, even when both gate screens
     * are shown in turn.
     */
    private boolean contentInflated = false;
    /**
     * Last callback given to checkAccessAndProceed; handleResultCode reuses it for request code
     * 200, so a granted permission reruns the check with the same caller.
     */
    private AccessCallback accessCallback;

    /**
     * setupDrawer looks up the drawer and navigation views inside this view, and
     * inflateContentView installs it as the content view.
     */
    public abstract View getContentView();

    /**
     * May return null, in which case showResizeKeyboardDialog shows nothing.
     */
    public abstract ResizeKeyboardDialog createResizeDialog(int optionRow, AppActionListener actionListener);

    protected abstract SharedPreferences getPreferences();

    protected abstract void onTextAppearanceChanged(int textAppearance);

    protected abstract void refreshAppearance();

    /**
     * checkStartDate clears the dialogs of this factory before it shows the trial notice.
     */
    protected abstract DialogManager getDialogFactory();

    protected abstract void updateUi();

    /**
     * Every replace and add transaction in this class targets this container, and syncFragmentPage
     * reads the page number from the fragment it holds.
     */
    protected abstract int getFragmentContainerId();

    // Called after a full-screen content fragment was added
    protected void onContentShown() {
        // Nothing by default
    }

    // Called once access to the main content is granted
    protected void onNavigationChanged() {
        // Nothing by default
    }

    /**
     * Locked closed means the drawer is shut and cannot be swiped open; the calculator and
     * registration gates use this, and resetToHome undoes it. Does nothing before setupDrawer has
     * run.
     */
    protected void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected void enableDrawerIndicator() {
        ActionBarDrawerToggle drawerToggle = getDrawerToggle();
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    /**
     * With the indicator off, the toggle shows the home-as-up icon instead, so updateHomeIcon
     * installs the tinted arrow that points the right way for the layout direction.
     */
    protected void disableDrawerIndicator() {
        ActionBarDrawerToggle drawerToggle = getDrawerToggle();
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            updateHomeIcon();
        }
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    protected ThemeManager getThemeManager() {
        return ThemeManager.INSTANCE;
    }

    /**
     * Only the start-edge drawer is checked; before setupDrawer this is false.
     */
    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected boolean isDrawerClosed() { return !isDrawerOpen(); }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The filename is stored in the preference map so it can be read back later; the page is set
     * after replaceFragment so this explicit value overrides whatever applyFragmentPage took from
     * the fragment.
     */
    protected void openDocument(String filename) {
        Fragment fragment = DocumentFragment.newInstance(filename);
        getSettings().putString("current-document-filename", filename);
        replaceFragment(fragment, "Fragment-Document");
        setCurrentPage(8);
        updateUi();
    }

    protected void showShareFragment() {
        Fragment fragment = new ShareFragment();
        replaceFragment(fragment, "Fragment-Share");
        setCurrentPage(4);
        updateUi();
    }

    /**
     * Same steps as openDocument: store the feed id, push the feed screen on the back stack, then
     * set the page and refresh the UI.
     */
    protected void showFeed(String feedId) {
        Fragment fragment = FeedFragment.newInstance(feedId);
        getSettings().putString("current-feed-id", feedId);
        replaceFragment(fragment, "Fragment-Feed");
        setCurrentPage(9);
        updateUi();
    }

    /**
     * A null or empty name opens nothing; the viewer class is looked up by name through App, and
     * the filename and fullscreen flag travel as intent extras.
     */
    protected void openImageViewer(String imageName, boolean fullscreen) {
        if (StringUtils.isNotEmpty(imageName)) {
            Class cls = getImageViewerClass();
            Intent intent = new Intent(this, cls);
            Bundle bundle = new Bundle();
            bundle.putString("image-filename", imageName);
            bundle.putBoolean("fullscreen", fullscreen);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected Class getImageViewerClass() {
        return getActivityClass("ImageViewer");
    }

    private Class getActivityClass(String className) {
        return getAppContext().getActivityClassByName(className);
    }

    /**
     * When there is neither a typeface nor a positive size (a NaN size also counts), the title is
     * set to itself and keeps any spans it already had; otherwise the whole title is wrapped in
     * one TypefaceSpan carrying both font and size.
     */
    private void setMenuItemFont(MenuItem menuItem, Typeface typeface, float textSize) {
        if (typeface == null && !(textSize > 0.0F)) {
            menuItem.setTitle(menuItem.getTitle());
            return;
        }
        SpannableString spanTitle = new SpannableString(menuItem.getTitle());
        spanTitle.setSpan(new TypefaceSpan(typeface, this, textSize), 0, spanTitle.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spanTitle);
    }

    /**
     * The value is translated first; with a font, the full title gets a span while the condensed
     * title keeps the plain text, and a null translation leaves an empty title. A null menu item
     * is ignored.
     */
    protected void setMenuTitle(MenuItem menuItem, String value,
                                Typeface mainFont) {
        if (menuItem != null) {
            String title = translateText(value);

            if (mainFont != null) {
                if (title != null) {
                    SpannableString spanTitle = new SpannableString(title);
                    spanTitle.setSpan(new TypefaceSpan(mainFont), 0, spanTitle.length(), 0);

                    menuItem.setTitle(spanTitle);
                    menuItem.setTitleCondensed(title);
                } else {
                    menuItem.setTitle("");
                }
            } else {
                menuItem.setTitle(title);
            }
        }
    }

    /**
     * Lets the content draw behind the system bars; from API 35 the platform keeps the bars
     * transparent, so the explicit colours are only set on older versions.
     */
    protected void applyWindowStyle(Toolbar toolbar) {
        Window window = getWindow();

        WindowCompat.setDecorFitsSystemWindows(window, false);
        // API 34 and lower: manually set transparent bars
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        if (toolbar != null) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), toolbar);
            // Dark status-bar icons are requested when the action bar colour is light, that is
            // when its luminance is above 0.5, so the icons stay readable over it.
            controller.setAppearanceLightStatusBars(ColorUtils.calculateLuminance(getActionBarBackgroundColor()) > 0.5);
            // The toolbar takes the status-bar height as top padding and, per side, the larger of
            // the bar and cutout insets; for example a left bar inset of 0 and a cutout of 80 px
            // gives 80 px left padding. Bottom padding is kept, and the insets are returned
            // unconsumed so other views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View toolbar,
                                                              WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    // Read display cutout insets from WindowInsetsCompat
                    DisplayCutoutCompat cutout = insets.getDisplayCutout();
                    int cutoutLeft = cutout != null ? cutout.getSafeInsetLeft() : 0;
                    int cutoutRight = cutout != null ? cutout.getSafeInsetRight() : 0;

                    // Apply the max of system bars and cutout per side
                    int left = Math.max(systemBars.left, cutoutLeft);
                    int right = Math.max(systemBars.right, cutoutRight);

                    toolbar.setPadding(left, systemBars.top, right, toolbar.getPaddingBottom());
                    return insets;
                }
            });
        }
    }

    /**
     * Returns false when no installed app can view the URI, which lets callers such as
     * openFacebookLink try another link.
     */
    protected boolean openUrl(String url) {
        return openUriWithAction(url, Intent.ACTION_VIEW);
    }

    /**
     * Only ActivityNotFoundException is caught; the action is either ACTION_VIEW or, for tel:
     * links, ACTION_DIAL.
     */
    private boolean openUriWithAction(String uri, String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Only the first header view is searched; with no header or no view of that id nothing
     * changes.
     */
    protected void setDrawerHeaderImage(int menuId, int imageId) {
        NavigationView navigationView = getNavigationView();
        if (navigationView != null && navigationView.getHeaderCount() > 0) {
            ImageView imageLogin = navigationView.getHeaderView(0)
                .findViewById(menuId);
            if (imageLogin != null) {
                imageLogin.setImageResource(imageId);
            }
        }
    }

    /**
     * Runs only when the config has a trial limit that is limited. The first run stores today as
     * yyyy-MM-dd under "start-date"; later runs parse that value into calendar, so calendar holds
     * the start date and today holds the current time when isExpired compares them. If the stored
     * text does not parse, calendar keeps the current time.
     */
    protected void checkStartDate() {
        AppConfig config = getAppConfig();
        TrialLimit trialLimit =
            config != null ? config.getTrialLimit() : null;

        if (trialLimit != null && trialLimit.isLimited()) {
            // Today's date
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, 0);

            // Start date
            SharedPreferences preferences = getPreferences();

            String dateText = preferences.getString("start-date", "");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            if (StringUtils.isNotEmpty(dateText)) {
                Date date;
                try {
                    date = formatter.parse(dateText);
                    if (date != null) {
                        calendar.setTime(date);
                    }
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            } else {
                // First run: the start date is today, so the trial counts from the first launch
                // with a trial limit.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("start-date", formatter.format(calendar.getTime()));
                editor.apply();
            }

            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR, 0);

            // On expiry, queued dialogs are cleared so the trial notice is the only one left.
            if (trialLimit.isExpired(calendar, today)) {
                getDialogFactory().clearDialogs();

                // The config and trial limit are read again when the dialog closes, so the enabled
                // state at that moment decides whether the activity finishes.
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onDialogClosed() {
                        AppConfig config = getAppConfig();
                        TrialLimit trialLimit = config.getTrialLimit();
                        if (trialLimit.isEnabled()) {
                            finish();
                        }
                    }
                };

                // The notice is shown while the config's prompt flag is unset and the flag is set
                // at once; once the flag is set, an expired, enabled trial finishes the activity
                // without a message.
                if (!config.isTrialPromptShown()) {
                    config.setTrialPromptShown(true);

                    showDialogMessage("", trialLimit.getDescription(), callback,
                        false);
                } else {
                    if (trialLimit.isEnabled()) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * mutate gives this drawable its own state, so tinting it does not change the shared overflow
     * icon state used elsewhere; the tint is the action bar text colour.
     */
    protected void tintOverflowIcon(int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        if (toolbar != null) {
            Drawable iconDrawable = toolbar.getOverflowIcon();
            if (iconDrawable != null) {
                Drawable drawable = iconDrawable.mutate();

                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getActionBarTint());

                toolbar.setOverflowIcon(drawable);
            }
        }
    }

    /**
     * Chooses the right-arrow resource for right-to-left layouts and the left-arrow one otherwise,
     * tints it like the action bar text and hands it to the toggle as the up indicator. Does
     * nothing before setupDrawer.
     */
    protected void updateHomeIcon() {
        if (drawerToggle != null) {
            int resourceId = isRightToLeft() ? DrawableRes.RIGHT_ARROW_ID
                    : DrawableRes.LEFT_ARROW_ID;
            Drawable arrowIcon = getThemedDrawable(resourceId, getActionBarTint());
            drawerToggle.setHomeAsUpIndicator(arrowIcon);
        }
    }

    /**
     * Needs setupDrawer to have run, because the navigation view and toggle are used without null
     * checks. Missing or unparsable colours fall back to a white background and black text and
     * icons.
     */
    protected void applyDrawerTheme() {
        AppConfig config = getAppConfig();

        if (config != null) {
            NavigationView navView = getNavigationView();

            String drawerBack = config.getColorValue("ui.drawer", "background-color");
            int backColor = GraphicsUtils.parseColor(drawerBack, Color.WHITE);
            navView.setBackgroundColor(backColor);

            // ColorStateList uses the first state set that matches, so the empty set, which
            // matches any state, must stay last. All three entries get the same colour, so checked
            // items do not change colour.
            int[][] states = new int[][] {
                new int[]{ -android.R.attr.state_checked },  // unchecked
                new int[]{ android.R.attr.state_checked },   // checked
                new int[]{}                                  // default / disabled
            };

            String drawerText = config.getColorValue("ui.drawer.item.text", "color");
            int colorText = GraphicsUtils.parseColor(drawerText, Color.BLACK);

            int[] textColors = new int[]{
                colorText,  // unchecked
                colorText,  // checked
                colorText   // default
            };

            ColorStateList textTint = new ColorStateList(states, textColors);

            String drawerIcon = config.getColorValue("ui.drawer.item.icon", "color");
            int colorIcon = GraphicsUtils.parseColor(drawerIcon, Color.BLACK);

            int[] iconColors = new int[]{
                colorIcon,  // unchecked
                colorIcon,  // checked
                colorIcon   // default
            };

            ColorStateList iconTint = new ColorStateList(states, iconColors);

            navView.setItemTextColor(textTint);
            navView.setItemIconTintList(iconTint);

            applyDrawerItemFont();

            ActionBarDrawerToggle toggle = getDrawerToggle();
            // The hamburger/arrow drawable uses the same tint as the action bar text.
            toggle.getDrawerArrowDrawable().setColor(getActionBarTint());
        }
    }

    /**
     * Font size comes from the license percent as percent × 14 / 100, so 120 gives 16.8; with no
     * license or exactly 100 the size is 0, which setMenuItemFont treats as no size override.
     * Submenu items are styled before their parent item.
     */
    protected void applyDrawerItemFont() {
        AppConfig config = getAppConfig();

        if (config != null) {
            Typeface mainFont = loadFont("ui.drawer.item.text");
            LicenseInfo licenseInfo = config.getLicenseInfo();
            float textSizeScale = (licenseInfo != null
                    && licenseInfo.getPercent() != 100) ? (float)(licenseInfo.getPercent() * 14 / 100.0) : 0;

            NavigationView navView = getNavigationView();

            Menu menu = navView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                SubMenu subMenu = item.getSubMenu();
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        setMenuItemFont(subMenuItem, mainFont, textSizeScale);
                    }
                }
                setMenuItemFont(item, mainFont, textSizeScale);
            }
        }
    }

    /**
     * True only when the mode is CODE_REQUIRED and one of this device's ids is listed in the
     * access config; any other mode gives false, so showUsersList, showPinSetup and showAddUser do
     * nothing outside that mode.
     */
    protected boolean isCodeRequirementMet() {
        AppConfig config = getAppConfig();

        if (config != null) {
            AccessConfig accessConfig = config.getAccessConfig();

            if (accessConfig.getDeviceMode() == DeviceAccessMode.CODE_REQUIRED) {
                return isDeviceAllowed(accessConfig);
            }
        }
        return false;
    }

    /**
     * Device ids are tried in list order and the first listed match wins; its entry name is also
     * written to the App access state as a side effect. A null or empty id list gives false.
     */
    private boolean isDeviceAllowed(AccessConfig accessConfig) {
        List<String> devices = getDeviceState()
            .getDeviceIds();

        DeviceEntry deviceKey = null;
        if (devices != null && !devices.isEmpty()) {
            for (String deviceId : devices) {
                deviceKey = accessConfig.getDevices().findOption(deviceId);
                if (deviceKey != null) {
                    break;
                }
            }
        }

        if (deviceKey != null) {
            getAppContext().getAccessState().setDeviceId(deviceKey.getName());
        }

        return deviceKey != null;
    }

    /**
     * Needs a session, because the config is used without a null check, unlike
     * getActionBarTintHex.
     */
    protected String getActionBarBackground() {
        AppConfig config = getAppConfig();

        return config.getColorValue("ui.bar.action", "background-color");
    }

    protected int getActionBarBackgroundColor() {
        String hexBar = getActionBarBackground();
        return GraphicsUtils.parseColor(hexBar, Color.BLACK);
    }

    /**
     * Uses white when the hex value is null or cannot be parsed, through the default passed to
     * parseColor; getActionBarBackgroundColor does the same with black.
     */
    protected int getActionBarTint() {
        String hexValue = getActionBarTintHex();
        return GraphicsUtils.parseColor(hexValue, Color.WHITE);
    }

    protected String getActionBarTintHex() {
        AppConfig config = getAppConfig();
        return (config != null) ? config.getColorValue("ui.bar.action", "color") : null;
    }

    protected int getDimensionPx(int dp) {
        return GraphicsUtils.dpToPx(this, dp);
    }

    /**
     * Each configured item is added with an id that is also its order, starting at 1000: the first
     * item gets id 1000 and order 1000, the next 1001, and so on. Titles use the license language.
     */
    protected void populateMenu(Menu menu, int groupId) {
        AppConfig config = getAppConfig();

        if (config != null) {
            List<CustomMenuItem> menuItems = config.getMenuItems();
            int menuId = 1000;

            for (CustomMenuItem customItem: menuItems) {
                String menuTitle = customItem.getMainLabel(getLicense().getLanguageCode());
                MenuItem menuItem = menu.add(groupId, menuId, menuId++, menuTitle);
                if (customItem.hasMenuItem()) {
                    // A 24 dp icon is preferred; when none of that size exists the default icon is
                    // loaded from the assets instead.
                    int iconSize = getDimensionPx(24);
                    IconFile iconKey;

                    iconKey = customItem.getMenuItem()
                        .getIconSized(iconSize, iconSize);

                    if (iconKey == null) {
                        iconKey = customItem.getMenuItem().getIconDefault();
                    }

                    Bitmap menuIcon = GraphicsUtils.loadBitmap(getAssets(), iconKey.getPath());
                    BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), menuIcon);

                    menuItem.setIcon(iconDrawable);
                }
            }
        }
    }

    protected NavigationView getNavigationView() {
        return navigationView;
    }

    protected MessageFragment findMessageFragment() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        return (dialog != null) ? (MessageFragment)dialog : null;
    }

    /**
     * Messages are dropped rather than queued while the App reports the activity as not resumed.
     * When logging is on, the message is written as one line with newlines turned into spaces and
     * the title prefixed.
     */
    public void showMessageFragment(MessageArgs messageArgs) {
        MessageFragment fragment = null;

        if (!getAppContext().isResumed()) {
            return;
        }

        if (messageArgs.isLogEnabled()) {
            String msgText = messageArgs.getMessage();
            msgText = msgText.replace('\n', ' ');

            if (messageArgs.hasTitle()) {
                msgText = messageArgs.getTitle() + ": " + msgText;
            }
            Log.i("AB-Message", msgText);
        }

        fragment = findMessageFragment();

        // Any message already on screen is removed in the same transaction that shows the new one,
        // so at most one message fragment exists; show commits the transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }

        fragment = MessageFragment.newInstance(messageArgs);
        fragment.show(transaction, "Fragment-Message");
    }

    public void showMessage(String msg) {
        showDialogMessage("", msg,null, false );
    }

    /**
     * Only an OK button is offered, and the callback, when given, runs on any button click.
     */
    public void showDialogMessage(String title, String textMsg, DialogCallback callback, boolean hasCancel  ) {
        MessageArgs msgArgs = new MessageArgs(title, textMsg);
        msgArgs.setButtons(EnumSet.of(DialogButton.OK));
        msgArgs.setListener(new MessageListener() {
            @Override
            public void onButtonClick(MessageFragment messageFragment, DialogButton command) {
                if (callback != null) {
                    callback.onDialogClosed();
                }
            }
        });

        showMessageFragment(msgArgs);
    }

    /**
     * The cast requires the application class to be App.
     */
    protected App getAppContext() {
        return (App)getApplicationContext();
    }

    protected String translateText(String text) {
        return Translator.INSTANCE.translate(text);
    }

    protected Translator getStrings() {
        return Translator.INSTANCE;
    }

    protected boolean hasTransactionPin() {
        return StringUtils.isNotEmpty(getTransactionPin());
    }

    /**
     * replaceFragment has already advanced the counter, so the stored "transaction-pin" is the
     * name of the PIN screen's back-stack entry, for example "tr-3" after the third replace; from
     * then on hasTransactionPin is true until clearTransactionPin.
     */
    protected void showPinEntry(int mode) {
        Fragment fragment = PinEntryFragment.newInstance(mode);
        replaceFragment(fragment, "Fragment-PIN-Entry");
        getAppConfig().getPreferenceMap().putString("transaction-pin", buildTransactionId());
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    protected void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Empty when no PIN entry has been shown or after clearTransactionPin; needs a session.
     */
    protected String getTransactionPin() {
        return getAppConfig().getPreferenceMap().getString("transaction-pin", "");
    }

    protected void clearTransactionPin() {
        AppConfig config = getAppConfig();
        if (config != null) {
            config.getPreferenceMap().remove("transaction-pin");
        }
    }

    /**
     * The key is trimmed and, if the access config has no device id yet, a fixed default is set
     * first, because each scheme keys on the device id. The "access-code-algorithm" setting picks
     * the scheme by exact, case-sensitive match: "A", "BB" or "C"; any other value uses the HMAC
     * code.
     */
    protected String computeAccessCode(String value) {
        String accessKey = value.trim();
        AccessConfig accessConfig = getAccessConfig();
        if (!accessConfig.hasDeviceId()) {
            accessConfig.setDeviceId("A2Cx4FG6");
        }

        String algorithm = accessConfig.getSettings()
            .getString("access-code-algorithm");
        if (algorithm.equals("A")) {
            return computeAlgorithmA(accessKey, accessConfig);
        }
        if (algorithm.equals("BB")) {
            return computeAlgorithmBB(accessKey, accessConfig);
        }
        if (algorithm.equals("C")) {
            return computeAlgorithmC(accessKey, accessConfig);
        }

        // Default: HMAC based code
        return computeHmacCode(accessKey, accessConfig);
    }

    /**
     * Builds on scheme A. For codes longer than 4 digits they are reordered as last,
     * third-from-last, the middle run from index 2, index 1, second-from-last, index 0; "123456"
     * becomes "643251". The first two digits multiply to 24, then each digit d at index i becomes
     * (d + 24 + i) mod 10, giving "099930". Codes of 4 digits or fewer pass through unchanged.
     */
    private String computeAlgorithmBB(String accessKey, AccessConfig accessConfig) {
        // Version BB
        String code = computeAlgorithmA(accessKey, accessConfig);
        StringBuilder buffer = new StringBuilder();
        if (accessConfig.getAccessCodeLength() > 4) {
            buffer.append(code.charAt(code.length() - 1));
            buffer.append(code.charAt(code.length() - 3));
            buffer.append(code.substring(2, code.length() - 3));
            buffer.append(code.charAt(1));
            buffer.append(code.charAt(code.length() - 2));
            buffer.append(code.charAt(0));

            String permutatedCode = buffer.toString();

            int multiplier = Integer.parseInt(permutatedCode.substring(0, 1));
            multiplier *= Integer.parseInt(permutatedCode.substring(1, 2));

            buffer.setLength(0);

            for (int cnt = 0; cnt < permutatedCode.length(); cnt++) {
                buffer.append(Integer.toString(
                    (Integer.parseInt(permutatedCode.substring(cnt, cnt + 1))
                        + multiplier + cnt) % 10));
            }
        } else {
            buffer.append(code);
        }

        return buffer.toString();
    }

    /**
     * The key is hashed with the device id, then the hash is read from last to first character,
     * turning each code point into one digit (code point mod 10). After the loop ch holds the code
     * point of the first character.
     */
    private String computeAlgorithmA(String accessKey, AccessConfig accessConfig) {
        String hashValue = new Hasher(accessConfig.getDeviceId()).hash(accessKey);

        StringBuilder buffer = new StringBuilder();
        int ch = 0;
        for (int cnt = hashValue.length() - 1; cnt >= 0; cnt--) {
            buffer.append(hashValue.codePointAt(cnt) % 10);
            ch = hashValue.codePointAt(cnt);
        }

        // The digit string is brought to the configured length by transformDigits and then cut to
        // it; substring throws if the result is shorter than that length.
        String permutatedCode = StringUtils.transformDigits(buffer.toString(), accessConfig.getAccessCodeLength());

        // Use only the first digits of the code
        permutatedCode = permutatedCode.substring(0, accessConfig.getAccessCodeLength());

        buffer.setLength(0);

        // Every digit is shifted by ch mod 10; with a first character of code point 97, the digit
        // 5 becomes (5 + 97) mod 10 = 2.
        for (int cnt = 0; cnt < permutatedCode.length(); cnt++) {
            buffer.append(Integer.toString(
                (Integer.parseInt(permutatedCode.substring(cnt, cnt + 1))
                    + ch) % 10));
        }

        return buffer.toString();
    }

    /**
     * Starts from the BB code as a number, then adds the sum of the key's characters read as hex
     * digits times 12347; a key "1f" sums to 1 + 15 = 16 and adds 197552. Any non-hex character
     * makes parseInt throw. The result is formatted to the configured length and cut if longer.
     */
    private String computeAlgorithmC(String code, AccessConfig accessConfig) {
        String baseCode = computeAlgorithmBB(code, accessConfig);
        int value = StringUtils.parseSafeInt(baseCode);
        int sum = 0;
        for (int cnt = 0; cnt < code.length(); cnt++) {
            sum += Integer.parseInt(code.substring(cnt, cnt + 1), 16);
        }

        value += sum * 12347;
        baseCode = StringUtils.formatFixed(value, accessConfig.getAccessCodeLength());
        if (baseCode.length() > accessConfig.getAccessCodeLength()) {
            baseCode = baseCode.substring(0, accessConfig.getAccessCodeLength());
        }

        return baseCode;
    }

    /**
     * HMAC-SHA256 keyed with the device id over the UTF-8 key; the digest is read as a
     * non-negative number, reduced mod 10^length − 1 and raised by 10^(length − 1). For length 6
     * the modulus is 999999 and the offset 100000, so the value never has a leading zero. Length
     * must be at least 1, because BigInteger.pow rejects a negative exponent.
     */
    private String computeHmacCode(String code, AccessConfig accessConfig) {
        int length = accessConfig.getAccessCodeLength();
        try {
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            sha256Hmac.init(new SecretKeySpec(
                accessConfig.getDeviceId().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));

            byte[] digest = sha256Hmac.doFinal(code.getBytes(StandardCharsets.UTF_8));
            BigInteger accessValue = new BigInteger(1, digest);

            BigInteger mod = BigInteger.TEN.pow(length).subtract(BigInteger.ONE);
            BigInteger offset = BigInteger.TEN.pow(length - 1);
            accessValue = accessValue.mod(mod).add(offset);
            return String.format("%0" + length + "d", accessValue);
        } catch (GeneralSecurityException gse) {
            // Every Java platform must provide HmacSHA256, so failure here is treated as
            // impossible rather than reported.
            throw new AssertionError("HmacSHA256 not available", gse);
        }
    }

    protected LicenseInfo getLicense() {
        AppConfig config = getAppConfig();
        return (config != null) ? config.getLicenseInfo() : null;
    }

    /**
     * Empty when no code was ever saved, which isAccessCodeValid treats as invalid.
     */
    private String getSavedAccessCode() {
        return getPreferences().getString("access-code", "");
    }

    private DeviceState getDeviceState() {
        return getAppContext().getDeviceState();
    }

    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Any non-empty stored id counts as registered.
     */
    private boolean isUserRegistered() {
        String userId = getPreferences().getString("registered-user-id", "");
        if (StringUtils.isNotEmpty(userId)) {
            Log.i("AB-Register", "User already registered");
            return true;
        }
        return false;
    }

    /**
     * Reads the setting on every call and sets or clears the flag, so switching it off takes
     * effect too.
     */
    protected void applyKeepScreenOn() {
        if (getSettings().getBoolean("keep-screen-on", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected boolean isFragmentShown(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    protected boolean isAboutShown() {
        return isFragmentShown("Fragment-About");
    }

    protected boolean isSettingsShown() {
        return isFragmentShown("Fragment-Settings");
    }

    protected boolean isShareShown() {
        return isFragmentShown("Fragment-Share");
    }

    protected boolean isUsersShown() {
        return isFragmentShown("Fragment-Users-List");
    }

    /**
     * Increments before building, so the first name is "tr-1".
     */
    private String newTransactionId() {
        transactionCounter++;

        return buildTransactionId();
    }

    private String buildTransactionId() {
        return "tr-" + transactionCounter;
    }

    /**
     * Uses the top of the visible frame; with an edge-to-edge window that can be 0, and then the
     * platform's status_bar_height dimension is used. A negative top is treated as 0.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        // The window decor view represents the entire app window, including
        // the window decorations (status bar + nav/toolbar)
        Window win = getWindow();
        View decorView = win.getDecorView();
        // Retrieve the display frame (visible area inside window). This is the
        // area where your app's content should appear, excluding system bars
        // like the status bar.
        decorView.getWindowVisibleDisplayFrame(rectangle);

        int statusBarHeight = Math.max(rectangle.top, 0);

        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    /**
     * Before layout the bar reports 0, so the theme's actionBarSize is resolved instead; a missing
     * support action bar makes this throw.
     */
    public int getActionBarHeight() {
        int height = getSupportActionBar().getHeight();
        if (height == 0) {
            // Fall back to the theme's action bar size
            TypedValue value = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                height = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
            }
        }
        return height;
    }

    /**
     * Each call replaces the reference without dismissing the previous dialog.
     */
    protected void initProgressDialog() {
        dialog = Dialogs.create(this);
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void inflateContentView() {
        if (!contentInflated) {
            setContentView(getContentView());
            contentInflated = true;
        }
    }

    protected void setActionBarVisible(boolean visible) {
        actionBarVisible = visible;
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setActionBarVisible(false);
    }

    /**
     * May return null; setMenuItemFont then leaves the title style alone unless a size is given.
     */
    protected Typeface loadFont(String textId) {
        return getThemeManager().loadTypeface(getSession(), textId, this);
    }

    /**
     * Null until setSession has been called.
     */
    protected AppConfig getAppConfig() {
        return (session != null) ? session.getConfig() : null;
    }

    protected AppSession getSession() {
        return session;
    }

    /**
     * True once the session has been handed over, which the screens and restored fragments need.
     */
    protected boolean isReady() {
        return session != null;
    }

    /**
     * Called when the main screen has been built: the progress dialog of the access gates goes,
     * and the trial limit is checked.
     */
    protected void onUiReady() {
        dismissDialog();
        checkStartDate();
    }

    /**
     * The view whose window the popups are shown in, below the toolbar.
     */
    public View getPopupAnchor() {
        return toolbar;
    }

    /**
     * Based on the configured direction mode, not on the system locale.
     */
    protected boolean isRightToLeft() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    protected int getDefaultLayoutDirection() {
        return View.LAYOUT_DIRECTION_LTR;
    }

    protected Drawable getThemedDrawable(int resourceId, int tintColor) {
        return GraphicsUtils.getDrawable(this, resourceId, tintColor);
    }

    /**
     * The drawer gets the larger of bar and cutout inset only on the edge it is attached to, plus
     * the navigation-bar inset at the bottom; top padding and the opposite side's padding are
     * kept. getAbsoluteGravity turns START or END into left or right for the view's direction, so
     * a START drawer counts as right in right-to-left layouts.
     */
    private void applyDrawerInsets(DrawerLayout drawerLayout, NavigationView navView) {
        ViewCompat.setOnApplyWindowInsetsListener(navView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                // Read display cutout insets from WindowInsetsCompat
                DisplayCutoutCompat cutout = insets.getDisplayCutout();
                int cutoutLeft = cutout != null ? cutout.getSafeInsetLeft() : 0;
                int cutoutRight = cutout != null ? cutout.getSafeInsetRight() : 0;

                // Apply the max of system bars and cutout per side
                int left = Math.max(systemBars.left, cutoutLeft);
                int right = Math.max(systemBars.right, cutoutRight);

                // Check if the drawer is attached to the left edge
                // The cast requires the navigation view to be a direct child of a DrawerLayout.
                int currentLayoutGravity = ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity;
                int gravity = GravityCompat.getAbsoluteGravity(currentLayoutGravity, view.getLayoutDirection());
                boolean isLeftDrawer = (gravity & Gravity.LEFT) == Gravity.LEFT;

                if (isLeftDrawer) {
                    // Left drawer: apply left inset, preserve right padding
                    int rightPadding = view.getPaddingRight();
                    view.setPadding(left, view.getPaddingTop(),
                        rightPadding, systemBars.bottom);
                } else {
                    // Right drawer: preserve left padding, apply right inset
                    int leftPadding = view.getPaddingLeft();
                    view.setPadding(leftPadding, view.getPaddingTop(),
                        right, systemBars.bottom);
                }
                return insets;
            }
        });
        // Asks for a new insets pass at once, so the listener also runs when the view has already
        // been laid out.
        ViewCompat.requestApplyInsets(navView);
    }

    /**
     * Reads the page from whatever fragment is in the container now; an empty container or a
     * fragment that is not a PageFragment gives 0.
     */
    protected int syncFragmentPage() {
        int value;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(getFragmentContainerId());
        if (fragment != null && fragment instanceof PageFragment) {
            value = ((PageFragment)fragment).getPageNumber();
        } else {
            value = 0;
        }
        setCurrentPage(value);

        return value;
    }

    /**
     * A page number of 0 means the current page is kept.
     */
    protected void applyFragmentPage(Fragment fragment) {
        if (fragment instanceof PageFragment) {
            int page = ((PageFragment)fragment).getPageNumber();
            if (page != 0) {
                this.setCurrentPage(page);
            }
        }
    }

    /**
     * Left-to-right unless the config says otherwise: RIGHT_TO_LEFT forces right-to-left,
     * FROM_INTERFACE_LANGUAGE follows the license locale, FROM_TEXT uses the overridable default,
     * and a null config or mode stays left-to-right. Whenever a config exists, the result is also
     * written to "layout-direction".
     */
    protected int getLayoutDirection() {
        AppConfig config = getAppConfig();

        int result = View.LAYOUT_DIRECTION_LTR;
        if (config != null) {
            DirectionMode directionMode = config.getDirectionMode();
            if (directionMode != null) {
                switch (directionMode) {
                    case RIGHT_TO_LEFT:
                        result = View.LAYOUT_DIRECTION_RTL;
                        break;

                    case FROM_INTERFACE_LANGUAGE:
                        LicenseInfo licenseInfo = config.getLicenseInfo();
                        if (licenseInfo != null) {
                            if (licenseInfo.getLocale().isRtlLocale()) {
                                result = View.LAYOUT_DIRECTION_RTL;
                            }
                        }
                        break;

                    case FROM_TEXT:
                        result = getDefaultLayoutDirection();
                        break;

                    default:
                        break;
                }
            }
            config.getPreferenceMap().putInt("layout-direction", result);
        }

        return result;
    }

    /**
     * Setting it on the decor view lets all views inherit it; the home icon is rebuilt afterwards
     * so its arrow matches the new direction.
     */
    protected void updateLayoutDirection() {
        int direction = getLayoutDirection();
        getWindow().getDecorView().setLayoutDirection(direction);
        updateHomeIcon();
    }

    @Override
    public View onCreateView(View parent, String name,
                             Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Keeps the toolbar so getPopupAnchor can return it; the toolbar must be set through this
     * method for that to work.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new activity has not been paused yet, so the gate messages it shows from its start are
        // not dropped; a permission result counts as parked only after onPause.
        getAppContext().onActivityResume();
    }

    @Override
    protected void onResume() {
        // Marks the activity as resumed first, so a replayed result can show messages; a parked
        // grant is replayed before a parked denial, and each is cleared before it is handled, so
        // it runs once.
        super.onResume();

        App app = getAppContext();
        app.onActivityResume();

        if (app.hasPendingGrant()) {
            int requestCode = app.getPendingGrantCode();
            app.clearPendingGrant();

            handleResultCode(requestCode);
        }
        if (app.hasPendingDenial()) {
            int requestCode = app.getPendingDenialCode();
            app.clearPendingDenial();

            onPermissionDenied(requestCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After this, showMessageFragment drops messages and permission results are parked until
        // onResume.
        getAppContext().onActivityPause();
    }

    /**
     * Only the first result is checked; a cancelled request has empty arrays and counts as a
     * denial. When paused, the code is parked on App instead of being handled now.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If request is cancelled, the result arrays will be empty
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            if (getAppContext().isResumed()) {
                handleResultCode(requestCode);
            } else {
                getAppContext().setPendingGrant(requestCode);
            }
        } else {
            // Permission denied
            if (getAppContext().isResumed()) {
                onPermissionDenied(requestCode);
            } else {
                getAppContext().setPendingDenial(requestCode);
            }
        }
    }

    private AccessHelper createAccessHelper() {
        AccessHelper helper = new AccessHelper(this);
        return helper;
    }

    /**
     * Both ids must be inside the view getContentView returns. The toggle callbacks only call
     * super; the toggle is tinted, given the direction-aware arrow and registered as a drawer
     * listener so its icon follows the drawer. The status-bar area is kept transparent to match
     * the edge-to-edge window.
     */
    protected void setupDrawer(int drawerId, int navigationId) {
        // Needs getContentView to return the view that holds both ids, or the toggle setup fails.
        drawerLayout = getContentView().findViewById(drawerId);
        navigationView = getContentView().findViewById(navigationId);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, StringRes.DRAWER_OPEN_ID, StringRes.DRAWER_CLOSE_ID) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        ActionBarDrawerToggle drawerToggle = getDrawerToggle();

        DrawerArrowDrawable arrowDrawable = drawerToggle.getDrawerArrowDrawable();
        arrowDrawable.setColor(getActionBarTint());

        updateHomeIcon();

        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setStatusBarBackgroundColor(Color.TRANSPARENT);
        applyDrawerInsets(drawerLayout, navigationView);

    }

    /**
     * Result 1 opens the add-user screen and 2 the users list; other values are ignored.
     */
    @Override
    public void onDialogResult(int resultId) {
        switch (resultId) {
            case 1:
                showAddUser();
                break;

            case 2:
                showUsersList();
                break;

            default:
                break;
        }
    }

    /**
     * Each replace goes on the back stack under a new "tr-N" name, so Back returns to the previous
     * screen. commit, unlike the commitAllowingStateLoss used by the gate screens, throws if the
     * state was already saved. The page is read from the fragment object, so it is set before the
     * transaction has run.
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(getFragmentContainerId(), fragment, tag);
        transaction.addToBackStack(newTransactionId());

        transaction.commit();

        applyFragmentPage(fragment);
    }

    protected void showUsersList() {
        if (isCodeRequirementMet()) {
            Fragment fragment = UsersListFragment.newInstance();
            replaceFragment(fragment, "Fragment-Users-List");
            updateUi();
        }
    }

    /**
     * Mode 1 is only offered when the code requirement is met, whereas requestPinEntry opens mode
     * 2 without that check.
     */
    protected void showPinSetup() {
        if (isCodeRequirementMet()) {
            showPinEntry(1);
            updateUi();
        }
    }

    protected void requestPinEntry() {
        showPinEntry(2);
        updateUi();
    }

    /**
     * The calculator is added, not replaced, and not put on the back stack, so Back cannot reveal
     * the content below it; an old calculator is removed in the same transaction.
     * commitAllowingStateLoss lets this commit even after the state was saved.
     */
    private void showCalculator() {
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        Fragment fragment;

        inflateContentView();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        fragment = fragmentManager.findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        dismissDialog();
        fragment = CalculatorFragment.newInstance();
        ((CalculatorFragment)fragment).setFragmentListener(this);

        transaction.add(getFragmentContainerId(), fragment, "Fragment-Calculator");
        transaction.commitAllowingStateLoss();

        setCurrentPage(5);
        onContentShown();
        lockDrawer();
    }

    /**
     * When the typed value equals the configured calculator code, resetToHome runs on the main
     * thread 400 ms later; each matching keystroke posts its own reset.
     */
    @Override
    public void onCodeChanged(String currentValue) {
        AccessConfig config = getAccessConfig();

        if (config != null) {
            if (config.getCalcCode().equals(currentValue)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetToHome();
                    }
                }, 400);
            }
        }
    }

    /**
     * Registration gate: validation accepts every field (null result), and both finishing and
     * skipping go to resetToHome. The screen hides the action bar, locks the drawer and commits
     * with state loss allowed, like the calculator.
     */
    private void showRegisterFragment() {
        FragmentManager fragmentManager;
        Fragment fragment;
        FragmentTransaction transaction;

        inflateContentView();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        fragment = fragmentManager.findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        dismissDialog();

        fragment = UserRegisterFragment.newInstance(24);
        UserRegisterFragment tempFragment = (UserRegisterFragment)fragment;
        tempFragment.setListener(new UserRegisterFragment.UserRegisterListener() {
            @Override
            public String onValidate(String field) {
                return null;
            }

            @Override
            public void onFinish() {
                resetToHome();
            }

            @Override
            public void onSkip() {
                resetToHome();
            }
        });

        transaction.add(getFragmentContainerId(), fragment, "Fragment-Users-Register");
        transaction.commitAllowingStateLoss();

        setCurrentPage(24);
        onContentShown();
        hideActionBar();
        lockDrawer();
    }

    /**
     * Here onValidate returns the access code computed from the entered field; finish and skip do
     * nothing, so leaving this screen is up to the fragment or the back stack.
     */
    protected void showAddUser() {
        if (isCodeRequirementMet()) {
            Fragment fragment = UserRegisterFragment.newInstance(22);
            UserRegisterFragment tempFragment = (UserRegisterFragment)fragment;
            tempFragment.setListener(new UserRegisterFragment.UserRegisterListener() {
                @Override
                public String onValidate(String field) {
                    return computeAccessCode(field);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSkip() {

                }
            });

            replaceFragment(fragment, "Fragment-Users-Add");
            setCurrentPage(22);
            updateUi();
        }
    }

    /**
     * Removes whichever gate fragments exist, unlocks the drawer and calls onNavigationChanged so
     * the subclass can build the main screen. The new progress dialog stays up until
     * dismissDialog, for example in onUiReady.
     */
    private void resetToHome() {
        initProgressDialog();
        FragmentManager fragmentManager;
        Fragment fragment;
        FragmentTransaction transaction;

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        fragment = fragmentManager.findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        fragment = fragmentManager.findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.commitAllowingStateLoss();

        unlockDrawer();
        onNavigationChanged();
    }

    protected void onPermissionDenied(int requestCode) {
    }

    /**
     * Request code 200 reruns the access check with the stored callback; 203 refreshes the share
     * screen if it is present; other codes are ignored.
     */
    protected void handleResultCode(int requestCode) {
        switch (requestCode) {
            case 200:
                checkAccessAndProceed(accessCallback);
                break;
            case 203:
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Share");
                if (fragment != null) {
                    ((ShareFragment)fragment).refresh();
                }
                break;
        }
    }

    /**
     * The callback is stored first so a later grant can rerun the check. When a gate screen or
     * dialog is shown, the callback, if any, gets false; with a null config it is not called at
     * all.
     */
    protected void checkAccessAndProceed(AccessCallback accessCallback) {
        AppConfig config = getAppConfig();
        this.accessCallback = accessCallback;

        if (config != null) {
            AccessConfig accessConfig = config.getAccessConfig();
            DeviceAccessMode deviceAccessMode = accessConfig.getDeviceMode();

            DeviceState deviceState = getDeviceState();
            AccessHelper accessHelper = createAccessHelper();
            boolean accessAllowed = false;

            // If codes are required and the device state needs a permission it does not have, an
            // explanation is shown and the permission is requested when it closes; the method
            // returns without calling the callback.
            if (accessConfig.requiresCode()) {
                if (deviceState.requiresAccess()) {
                    if (!deviceState.hasAccess(accessHelper)) {
                        DialogCallback dialogCallback = new DialogCallback() {
                            @Override
                            public void onDialogClosed() {
                                // Request permissions
                                DeviceState deviceState = getDeviceState();
                                deviceState.requestAccess(createAccessHelper());
                            }
                        };

                        String textValue = accessConfig.getUsers().getString("Access_Explain_Permission");
                        showDialogMessage(getSession().getAppTitle(), textValue, dialogCallback, false);
                        return;
                    }
                }
            }

            switch (deviceAccessMode) {
                case ANY_DEVICE:
                    accessAllowed = true;
                    break;

                // Registration is shown, and false reported, until shouldShowRegistration says
                // otherwise.
                case REGISTER:
                    if (shouldShowRegistration()) {
                        showRegisterFragment();
                    } else {
                        accessAllowed = true;
                    }
                    break;

                case RESTRICTED_DEVICES:
                    accessAllowed = isDeviceAllowed(accessConfig);
                    if (!accessAllowed) {
                        // Show the user a notice that his device is not registered.
                        showAccessDeniedMessage();
                    }
                    break;

                // A listed device passes; otherwise an error ends the activity when no device id
                // exists, a saved code that matches passes, and anything else opens the
                // access-code dialog.
                case CODE_REQUIRED:
                    accessAllowed = isCodeRequirementMet();

                    if (!accessAllowed) {
                        if (!deviceState.hasDeviceIds()) {
                            // No device id available, show an error message
                            showDeviceError("Device ID not found");
                        } else {
                            String savedCode = getSavedAccessCode();
                            if (isAccessCodeValid(savedCode)) {
                                accessAllowed = true;
                            } else {
                                showAccessCodeInput();
                            }
                        }
                    }
                    break;
                // The calculator replaces the content and false is reported; onCodeChanged leads
                // to resetToHome when the right code is typed.
                case CALCULATOR:
                    showCalculator();
                    break;
                default:
                    break;
            }

            if (accessCallback != null) {
                accessCallback.onAccessResult(accessAllowed);
            }
        }
    }

    /**
     * Closing the message finishes the activity.
     */
    private void showDeviceError(String message) {
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onDialogClosed() {
                finish();
            }
        };
        showDialogMessage(getSession().getAppTitle(), message, callback, false);
    }

    /**
     * apply writes the preference in the background; the in-memory value is visible at once to
     * getSavedAccessCode.
     */
    private void saveAccessCode(String accessCode) {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access-code", accessCode);

        editor.apply();
    }

    /**
     * A registered user never sees it; with no skip date it always shows. After a skip,
     * NEVER_AGAIN hides it for good, and AFTER_DAYS shows it again once the days since the skip
     * reach "register-skip-days", default 3, so a skip two days ago still hides it. Any other
     * frequency, or a skip date that does not parse, shows it.
     */
    private boolean shouldShowRegistration() {
        if (isUserRegistered()) {
            return false;
        }

        String skipDate = getPreferences().getString("registration-skip-date", "");
        if (StringUtils.isNotEmpty(skipDate)) {
            AccessConfig accessConfig = getAccessConfig();

            String value = accessConfig.getSettings().getString("register-skip-action",
                PromptFrequency.EVERY_TIME.getValue());
            if (StringUtils.isNotEmpty(value)) {
                PromptFrequency freq = PromptFrequency.fromValue(value);
                if (freq != null) {
                    switch (freq) {
                        case NEVER_AGAIN :
                            return false;

                        case AFTER_DAYS :
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date startDate = sdf.parse(skipDate);
                                if (startDate != null) {
                                    Date endDate = DateUtilsHelper.now();
                                    int diffDays = DateUtilsHelper.diffIn(startDate, endDate, TimeUnit.DAYS);
                                    return diffDays >= accessConfig.getSettings().getInt("register-skip-days", 3);
                                }

                            } catch (ParseException pe) {
                                pe.printStackTrace();
                            }

                            break;

                        default:
                            break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Spaces are removed from the entered code only, so "123 456" matches a computed "123456"; a
     * match against the code of any device id is enough. An empty code or no device ids gives
     * false.
     */
    private boolean isAccessCodeValid(String accessCode) {
        DeviceState deviceState = getDeviceState();
        boolean valid = false;

        if (StringUtils.isNotEmpty(accessCode) && deviceState.hasDeviceIds()) {
            List<String> deviceIds = deviceState.getDeviceIds();
            for (String deviceId: deviceIds) {
                String code = computeAccessCode(deviceId);
                valid = accessCode.replace(" ", "").equals(code);
                if (valid) {
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * An earlier access-code dialog is removed in the same transaction. The dialog gets the first
     * device id, or an empty string, through getAccessCode; saving stores the code and calls
     * onNavigationChanged, and cancelling finishes the activity.
     */
    private void showAccessCodeInput() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment;

        fragment = manager.findFragmentByTag("Fragment-Users-Input-Access-Code");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        AccessCodeDialog dialog = AccessCodeDialog.newInstance(getStatusBarHeight());
        dialog.setListener(new AccessCodeDialog.AccessCodeListener() {
            @Override
            public String getAccessCode() {
                String code = "";
                DeviceState deviceState = getDeviceState();
                List<String> deviceIds = deviceState.getDeviceIds();

                if (deviceIds != null && !deviceIds.isEmpty()) {
                    code = deviceIds.get(0);
                }
                return code;
            }

            @Override
            public void onCodeSaved(String accessCode) {
                saveAccessCode(accessCode);
                onNavigationChanged();
            }

            @Override
            public boolean isCodeValid(String accessCode) {
                return isAccessCodeValid(accessCode);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        dialog.show(transaction, "Fragment-Users-Input-Access-Code");
    }

    /**
     * The denial text comes from the access config in the license language, with a built-in text
     * when the table is missing; "%device-id%" is replaced by the masked first device id, and
     * closing the message finishes the activity.
     */
    private void showAccessDeniedMessage() {
        NamedValueList strings = getAccessConfig().getUsers().getStringTable("Access_Permission_Denied");
        String text;
        if (strings != null) {
            text = strings.getValueOrDefault(getLicense().getLanguageCode());
        } else {
            text = "Error: message missing for access denied";
        }

        text = text.replaceAll("%device-id%", getMaskedDeviceId());

        showDeviceError(text);
    }

    private SettingsFragment findSettingsFragment() {
        SettingsFragment settingsFragment = null;
        Fragment fragment;
        FragmentManager manager = getSupportFragmentManager();
        fragment = manager.findFragmentByTag("Fragment-Settings");
        if (fragment != null) {
            settingsFragment = (SettingsFragment)fragment;
        }
        return settingsFragment;
    }

    protected AccessConfig getAccessConfig() {
        return getAppConfig().getAccessConfig();
    }

    /**
     * Tries the store app's market URI first and falls back to the web page when no app can handle
     * it.
     */
    private void openAppStore() {
        Uri uri = Uri.parse("market://details?id=" + getSession().getAppId());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getSession().getAppId())));
        }
    }

    /**
     * Document, feed and image items use their default-key label as filename or id; images are
     * looked up under "illustrations/". Other types use the label in the license language as a
     * link, dialled when it starts with "tel:" in any case, otherwise opened through openLink.
     */
    protected void handleMenuItem(CustomMenuItem customItem) {
        String link;
        switch (customItem.getItemType()) {
            case DOCUMENT:
                openDocument(customItem.getDefaultLabel(NamedValueList.DEFAULT_KEY));
                break;

            case FACEBOOK:
                openFacebookLink(customItem);
                break;

            case FEED:
                showFeed(customItem.getDefaultLabel(NamedValueList.DEFAULT_KEY));
                break;

            case APP_RATING:
                openAppStore();
                break;

            case IMAGE:
                openImageViewer("illustrations/" + customItem.getDefaultLabel(NamedValueList.DEFAULT_KEY),
                    false);
                break;

            default:
                link = customItem.getDefaultLabel(getLicense().getLanguageCode());
                Log.i("AB-MenuItem", "Link: " + link);

                if (link.toLowerCase().startsWith("tel:")) {
                    openUriWithAction(link, Intent.ACTION_DIAL);
                } else {
                    openLink(link);
                }
                break;
        }
    }

    public void openLink(String link) {
        if (StringUtils.isNotEmpty(link)) {
            if (!link.contains(":")) {
                link = "http://" + link;
            }
            openUrl(link);
        }
    }

    protected void onCustomAction(String actionType) {

    }

    protected void onLineSpacingChanged(int lineSpacing) {
    }

    protected PreferenceMap getSettings() {
        return getSession().getConfig().getPreferenceMap();
    }

    private void openFacebookLink(CustomMenuItem menuItem) {
        String baseLink = menuItem.getDefaultLabel(getLicense().getLanguageCode());
        String pageId = menuItem.getAltLabel(getLicense().getLanguageCode());

        if (StringUtils.isNotEmpty(pageId)) {
            if (!openUrl("fb://page/" + pageId)) {
                openUrl(baseLink);
            }
        } else {
            openUrl(baseLink);
        }
    }

    protected void setSession(AppSession session) {
        this.session = session;
    }

    /**
     * The option row is the option's index in the session list, or −1 if absent; the listener is
     * set on the dialog before it is shown.
     */
    public void showResizeKeyboardDialog(OptionItem optionItem,
                                         AppActionListener listener) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        getStatusBarHeight();
        int optionRow = getSession().getOptionItems().indexOf(optionItem);

        final ResizeKeyboardDialog dialog = createResizeDialog(optionRow, listener);
        if (dialog != null) {
            dialog.setListener(listener);
            dialog.show(fragmentTransaction, "Fragment-Settings-Resize-Keyboard");
        }
    }

    public void showSettingsTimeDialog(OptionItem optionItem, AppActionListener actionListener) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        getStatusBarHeight();
        final SettingsTimeDialog dialog = SettingsTimeDialog.newInstance(getSession()
            .getOptionItems().indexOf(optionItem));
        dialog.setListener(actionListener);
        dialog.show(fragmentTransaction, "Fragment-Settings-Time");
    }

    /**
     * The removal is committed even when no list dialog is found.
     */
    protected void dismissSettingsList() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        Fragment fragment = fm.findFragmentByTag("Fragment-Settings-List");
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * The list dialog is closed in any case; the settings are applied only when the settings
     * screen exists. A changed "interface-language" option also refreshes the whole UI.
     */
    @Override
    public void onSettingsItemSelected(OptionItem optionItem) {
        dismissSettingsList();
        SettingsFragment settingsFragment = findSettingsFragment();

        if (settingsFragment != null) {
            applyKeepScreenOn();
            updateLayoutDirection();
            settingsFragment.onOptionChanged(optionItem);
            String hint = optionItem.getHint();
            if (hint != null) {
                if (hint.equals("interface-language")) {
                    this.updateUi();
                }
            }
        }
    }

    /**
     * Any open list dialog is closed first, so only one is shown at a time.
     */
    public void showSettingsListDialog(OptionItem optionItem, AppActionListener listener) {
        dismissSettingsList();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        getStatusBarHeight();
        final SettingsListDialog dialog = SettingsListDialog.newInstance(getSession().getOptionItems().indexOf(optionItem));
        dialog.setListener(listener);
        dialog.show(fragmentTransaction, "Fragment-Settings-List");
    }

    @Override
    public void onThemeSelected() {
        refreshAppearance();
    }

    @Override
    public void onSecondaryChanged(int newValue) {
        onLineSpacingChanged(newValue);
    }

    @Override
    public void onPrimaryChanged(int newValue) {
        onTextAppearanceChanged(newValue);
    }

    /**
     * Uses only the first device id; with none, the result is empty.
     */
    private String getMaskedDeviceId() {
        DeviceState deviceState = getDeviceState();
        List<String> deviceIds = deviceState.getDeviceIds();
        String deviceId = "";
        if (deviceIds != null && !deviceIds.isEmpty()) {
            deviceId = StringUtils.mask(deviceIds.get(0), 2);
        }
        return deviceId;
    }

    @Override
    public void onCloseRequest() {
        finish();
    }
}
