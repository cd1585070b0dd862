/*
 * Builds the app's single session at start-up: onCreate parses the app definition XML from the
 * assets into a KeyboardApp, wraps it in an AppSession, adds the package id and version, and
 * restores the preferences saved by the last onActivityPause. Each read helper consumes its
 * element, and readMenuItem and readSecurity also consume their children, so the parse loop in
 * readAppDefinition only dispatches the start tags they leave behind. Activities report resume and
 * pause here, and pause writes the preference map back to storage. Two request codes hold
 * permission results until a caller clears them, with NO_REQUEST meaning none.
 */
package app.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import app.access.AccessConfig;
import app.access.DeviceAccessMode;
import app.access.DeviceEntry;
import app.access.LanguageList;
import app.access.LimitType;
import app.access.NamedValueList;
import app.access.TrialLimit;
import app.config.ConfigKey;
import app.keyboard.KeyboardApp;
import app.keyboard2.InAppKeyboardHandler;
import app.menu.CustomMenuItem;
import app.menu.MenuItemType;
import keyboard.model.KeyboardInfo;
import session.AppSession;
import utils.Translator;

/**
 * The application: it creates the one session, with the app definition read from the assets, and
 * keeps what outlives a single activity (device state, the in-app keyboard handler, whether an
 * activity is resumed, and permission results that arrived while none was).
 */
public class App extends Application {

    /**
     * Opened from the assets by this name; a missing file ends in the IllegalStateException of
     * readAppDefinition, so onCreate fails.
     */
    private static final String APP_DEFINITION = "app-definition.xml";
    /**
     * Marks that nothing is pending; a real request code of -1 would therefore look like none.
     */
    private static final int NO_REQUEST = -1;

    private AppSession session;
    private DeviceState deviceState;
    private InAppKeyboardHandler dispatcher;
    /**
     * Set by onActivityResume and cleared by onActivityPause, so it is only as accurate as the
     * activities' calls of those two.
     */
    private boolean resumed;
    /**
     * Request code of a grant held for later, or NO_REQUEST; setPendingGrant overwrites an earlier
     * one, so only the latest is kept.
     */
    private int pendingGrantCode = NO_REQUEST;
    /**
     * Same rule as pendingGrantCode, for a denied request.
     */
    private int pendingDenialCode = NO_REQUEST;

    @Override
    public void onCreate() {
        super.onCreate();
        // The definition is parsed before AppSession is built around it; a parse failure throws
        // out of onCreate and no session is created.
        KeyboardApp config = new KeyboardApp();
        readAppDefinition(config);
        session = new AppSession(config);
        session.setAppId(getPackageName());
        try {
            // The app's own package is installed while it runs, so NameNotFoundException is not
            // expected here and is rethrown unchecked.
            session.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Every stored value goes in as its text through String.valueOf; onActivityPause only
        // writes strings, so values come back as they were saved.
        for (Map.Entry<String, ?> entry : getStoredPreferences().getAll().entrySet()) {
            config.getPreferenceMap().putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // It names a back stack entry, and the back stack does not outlive the process.
        config.getPreferenceMap().remove("transaction-pin");
        config.restoreSelectedKeyboards();
        Translator.INSTANCE.setSession(session);
        // Both are created once per process; getDeviceState and getDispatcher hand out these same
        // objects.
        deviceState = new DeviceState(this);
        dispatcher = new InAppKeyboardHandler();
    }

    /**
     * Reads the app's name, keyboards, lexical models, about text (by its lang attribute, else
     * English), menu items, access settings, trial limit, features and translations. The
     * attributes of a keyboard or
     * lexical-model element fill its entry (kbId, kbName, langId, langName, version, font, ...);
     * selected="true" marks a keyboard as used. A feature element sets the feature of its name
     * attribute to its value attribute.
     */
    private void readAppDefinition(KeyboardApp config) {
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream in = getAssets().open(APP_DEFINITION)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every event and dispatches only start tags. Helpers that call nextText or run
            // their own loop move the parser forward, and this loop goes on from where they stop.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Children of menu-item and security are consumed by their readers, so a
                // translation element inside security goes to the access texts and never reaches
                // the TRANSLATION case here.
                switch (ConfigKey.fromKey(parser.getName())) {
                    case APP_NAME:
                        config.setAppName(parser.nextText().trim());
                        break;
                    case KEYBOARD:
                        // The entry is created from kbId first; readEntry then copies every
                        // attribute, kbId included, into it. Lexical models are created from their
                        // id attribute instead.
                        readEntry(parser, config.getKeyboards().addKeyboard(parser.getAttributeValue(null, "kbId")));
                        break;
                    case LEXICAL_MODEL:
                        readEntry(parser, config.getLexicalModels().addEntry(parser.getAttributeValue(null, "id")));
                        break;
                    case ABOUT:
                        // About texts go into the translations under the key About_Text, one
                        // string per language.
                        config.getTranslations().getOrAddLanguage("About_Text").addString(getLanguage(parser, "en"), parser.nextText().trim());
                        break;
                    case MENU_ITEM:
                        config.getMenuItems().add(readMenuItem(parser));
                        break;
                    case SECURITY:
                        readSecurity(parser, config.getAccessConfig());
                        break;
                    case EXPIRY:
                        readExpiry(parser, config.getTrialLimit());
                        break;
                    case FEATURE:
                        // A feature without a value attribute is passed on with a null value.
                        config.getFeatures().putEntry(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                        break;
                    case TRANSLATION:
                        readTranslation(parser, config.getTranslations());
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException | XmlPullParserException | ParseException e) {
            // Every checked parse failure, a bad expiry date included, becomes an unchecked
            // exception, so onCreate fails instead of going on with a partial definition.
            throw new IllegalStateException("Cannot read " + APP_DEFINITION, e);
        }
    }

    /**
     * A menu-item element: its type attribute (a MenuItemType value), name elements (its labels),
     * link elements (the document, feed, image or link it opens), link-id elements (a Facebook page
     * id), each by its lang attribute or as the default, and image elements (icons in the assets,
     * with width and height in px when sized).
     */
    private static CustomMenuItem readMenuItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        CustomMenuItem item = new CustomMenuItem();
        // An unknown or missing type leaves the item's DEFAULT type in place.
        MenuItemType type = MenuItemType.fromValue(parser.getAttributeValue(null, "type"));
        if (type != null) {
            item.setItemType(type);
        }
        // Reads up to the menu-item end tag. nextText in the cases below leaves the parser on the
        // child's own end tag, whose name differs, so the loop goes on.
        while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals(ConfigKey.MENU_ITEM.getKey())) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (ConfigKey.fromKey(parser.getName())) {
                case NAME:
                    // Labels without a lang attribute are filed under DEFAULT_KEY, which
                    // CustomMenuItem's label lookup falls back to. Example: name Help and name
                    // lang="fr" Aide give Help for "de" and Aide for "fr".
                    item.getMainLabels().putEntry(getLanguage(parser, NamedValueList.DEFAULT_KEY), parser.nextText().trim());
                    break;
                case LINK:
                    item.getDefaultLabels().putEntry(getLanguage(parser, NamedValueList.DEFAULT_KEY), parser.nextText().trim());
                    break;
                case LINK_ID:
                    item.getAltLabels().putEntry(getLanguage(parser, NamedValueList.DEFAULT_KEY), parser.nextText().trim());
                    break;
                case IMAGE:
                    // A missing width or height reaches addIcon as 0 through getSize.
                    item.getMenuItem().addIcon(parser.getAttributeValue(null, "filename"),
                        getSize(parser, "width"), getSize(parser, "height"));
                    break;
                default:
                    break;
            }
        }
        return item;
    }

    /**
     * A security element: its mode attribute (a DeviceAccessMode value) and every other attribute
     * into the access settings (calc-code, access-code-length, register-allow-skip, ...); device
     * elements (an allowed device's name, title and id), user-detail elements (a registration
     * field: its key and type attributes, its title as text) and translation elements (the access
     * texts).
     */
    private static void readSecurity(XmlPullParser parser, AccessConfig access) throws IOException, XmlPullParserException {
        // Example: a security tag with mode and calc-code sets the device mode and stores
        // calc-code as a setting; a mode that DeviceAccessMode does not know leaves the mode
        // unchanged and is not stored as a setting either.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if (name.equals("mode")) {
                DeviceAccessMode mode = DeviceAccessMode.fromValue(value);
                if (mode != null) {
                    access.setDeviceMode(mode);
                }
            } else {
                access.getSettings().putString(name, value);
            }
        }
        // Like readMenuItem, stops at this element's own end tag.
        while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals(ConfigKey.SECURITY.getKey())) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (ConfigKey.fromKey(parser.getName())) {
                case DEVICE:
                    // The device is keyed by its name attribute; title and id come from the same
                    // tag and are null when absent.
                    DeviceEntry device = access.getDevices().addOption(parser.getAttributeValue(null, "name"));
                    device.setTitle(parser.getAttributeValue(null, "title"));
                    device.setId(parser.getAttributeValue(null, "id"));
                    break;
                case USER_DETAIL:
                    // key and type are read before nextText, which moves the parser past the start
                    // tag and its attributes.
                    String key = parser.getAttributeValue(null, "key");
                    String type = parser.getAttributeValue(null, "type");
                    access.getTranslations().addFormField(parser.nextText().trim(), key).setType(type);
                    break;
                case TRANSLATION:
                    readTranslation(parser, access.getUsers());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An expiry element: the trial's type (a LimitType value), its days or its date (yyyy-MM-dd),
     * its label, and its description as the element's text.
     */
    private static void readExpiry(XmlPullParser parser, TrialLimit trial) throws IOException, XmlPullParserException, ParseException {
        LimitType type = LimitType.fromValue(parser.getAttributeValue(null, "type"));
        if (type != null) {
            trial.setLimitType(type);
        }
        String days = parser.getAttributeValue(null, "days");
        // days and date are independent: both, either or neither may be set.
        if (days != null) {
            trial.setDurationDays(Integer.parseInt(days));
        }
        String date = parser.getAttributeValue(null, "date");
        if (date != null) {
            Calendar expiryDate = Calendar.getInstance();
            // Parsed as midnight in the device's default time zone; a malformed date throws
            // ParseException, which readAppDefinition wraps.
            expiryDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            trial.setExpiryDate(expiryDate);
        }
        trial.setLabel(parser.getAttributeValue(null, "label"));
        // nextText comes last because it leaves the start tag and its attributes behind.
        trial.setDescription(parser.nextText().trim());
    }

    /**
     * A translation element: the text of its key attribute in its lang attribute's language, else
     * English.
     */
    private static void readTranslation(XmlPullParser parser, LanguageList translations) throws IOException, XmlPullParserException {
        // Example: key="Ok" lang="fr" with the text D'accord adds the French string under Ok;
        // without lang it is filed as en.
        translations.getOrAddLanguage(parser.getAttributeValue(null, "key")).addString(getLanguage(parser, "en"), parser.nextText().trim());
    }

    private static String getLanguage(XmlPullParser parser, String defaultLanguage) {
        String lang = parser.getAttributeValue(null, "lang");
        return (lang != null) ? lang : defaultLanguage;
    }

    private static int getSize(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing attribute gives 0; a non-numeric one throws NumberFormatException, which
        // readAppDefinition does not catch.
        return (value != null) ? Integer.parseInt(value) : 0;
    }

    private static void readEntry(XmlPullParser parser, KeyboardInfo entry) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            // Example: kbId="k" langId="en" selected="true" puts kbId and langId as properties and
            // marks the entry selected; selected itself is never stored as a property. Any value
            // other than true, in any case, gives false.
            if (name.equals("selected")) {
                entry.setSelected(Boolean.parseBoolean(value));
            } else {
                entry.put(name, value);
            }
        }
    }

    public AppSession getSession() {
        return session;
    }

    /**
     * The session's access settings; its device id keys the access codes.
     */
    public AccessConfig getAccessState() {
        return session.getConfig().getAccessConfig();
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    /**
     * The app's keyboard dispatcher, which puts the chosen keyboards into the in-app keyboard.
     */
    public InAppKeyboardHandler getDispatcher() {
        return dispatcher;
    }

    /**
     * The activity of the manifest whose class is called name + "Activity".
     */
    public Class getActivityClassByName(String name) {
        try {
            // Scans the package's declared activities in manifest order and loads the first whose
            // simple class name matches. Example: name "Settings" matches
            // app.main.SettingsActivity.
            ActivityInfo[] activities = getPackageManager()
                .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                // lastIndexOf gives -1 for a name without a dot, so the whole name is compared.
                String simpleName = info.name.substring(info.name.lastIndexOf('.') + 1);
                if (simpleName.equals(name + "Activity")) {
                    return Class.forName(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot look up activity " + name, e);
        }
        // Reached only when no declared activity matched.
        throw new IllegalArgumentException("No activity " + name + " in the manifest");
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onActivityResume() {
        resumed = true;
    }

    /**
     * Also stores the session's preferences, so that they outlive the process.
     */
    public void onActivityPause() {
        // The flag drops before saving, so isResumed is already false while the preferences are
        // written.
        resumed = false;
        // clear() first makes storage mirror the map exactly, so a key removed from the map, like
        // transaction-pin, disappears from storage too.
        SharedPreferences.Editor editor = getStoredPreferences().edit().clear();
        for (Map.Entry<String, String> entry : session.getConfig().getPreferenceMap().entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory SharedPreferences at once and writes to disk in the
        // background.
        editor.apply();
    }

    private SharedPreferences getStoredPreferences() {
        // onCreate and onActivityPause both go through this, so they read and write one store.
        return getSharedPreferences("preferences", MODE_PRIVATE);
    }

    public boolean hasPendingGrant() {
        return pendingGrantCode != NO_REQUEST;
    }

    public int getPendingGrantCode() {
        return pendingGrantCode;
    }

    public void setPendingGrant(int requestCode) {
        // Overwrites any earlier pending code.
        pendingGrantCode = requestCode;
    }

    public void clearPendingGrant() {
        pendingGrantCode = NO_REQUEST;
    }

    public boolean hasPendingDenial() {
        return pendingDenialCode != NO_REQUEST;
    }

    public int getPendingDenialCode() {
        return pendingDenialCode;
    }

    public void setPendingDenial(int requestCode) {
        // Overwrites any earlier pending code.
        pendingDenialCode = requestCode;
    }

    public void clearPendingDenial() {
        pendingDenialCode = NO_REQUEST;
    }
}
