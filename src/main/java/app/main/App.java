package app.main;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import app.access.AccessConfig;
import app.config.ConfigKey;
import app.keyboard.KeyboardApp;
import app.keyboard2.InAppKeyboardHandler;
import keyboard.model.KeyboardInfo;
import session.AppSession;
import utils.Translator;

/**
 * The application: it creates the one session, with the app definition read from the assets, and
 * keeps what outlives a single activity (device state, the in-app keyboard handler, whether an
 * activity is resumed, and permission results that arrived while none was).
 */
public class App extends Application {

    private static final String APP_DEFINITION = "app-definition.xml";
    private static final int NO_REQUEST = -1;

    private AppSession session;
    private DeviceState deviceState;
    private InAppKeyboardHandler dispatcher;
    private boolean resumed;
    private int pendingGrantCode = NO_REQUEST;
    private int pendingDenialCode = NO_REQUEST;

    @Override
    public void onCreate() {
        super.onCreate();
        KeyboardApp config = new KeyboardApp();
        readAppDefinition(config);
        session = new AppSession(config);
        session.setAppId(getPackageName());
        Translator.INSTANCE.setSession(session);
        deviceState = new DeviceState(this);
        dispatcher = new InAppKeyboardHandler();
    }

    /**
     * Reads the app's name, keyboards and lexical models. The attributes of a keyboard or
     * lexical-model element fill its entry (kbId, kbName, langId, langName, version, font, ...);
     * selected="true" marks a keyboard as used.
     */
    private void readAppDefinition(KeyboardApp config) {
        try (InputStream in = getAssets().open(APP_DEFINITION)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (ConfigKey.fromKey(parser.getName())) {
                    case APP_NAME:
                        config.setAppName(parser.nextText().trim());
                        break;
                    case KEYBOARD:
                        readEntry(parser, config.getKeyboards().addKeyboard(parser.getAttributeValue(null, "kbId")));
                        break;
                    case LEXICAL_MODEL:
                        readEntry(parser, config.getLexicalModels().addEntry(parser.getAttributeValue(null, "id")));
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("Cannot read " + APP_DEFINITION, e);
        }
    }

    private static void readEntry(XmlPullParser parser, KeyboardInfo entry) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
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
     * The activity of the manifest whose class is called name or name + "Activity".
     */
    public Class getActivityClassByName(String name) {
        try {
            ActivityInfo[] activities = getPackageManager()
                .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                String simpleName = info.name.substring(info.name.lastIndexOf('.') + 1);
                if (simpleName.equals(name) || simpleName.equals(name + "Activity")) {
                    return Class.forName(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot look up activity " + name, e);
        }
        throw new IllegalArgumentException("No activity " + name + " in the manifest");
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onActivityResume() {
        resumed = true;
    }

    public void onActivityPause() {
        resumed = false;
    }

    public boolean hasPendingGrant() {
        return pendingGrantCode != NO_REQUEST;
    }

    public int getPendingGrantCode() {
        return pendingGrantCode;
    }

    public void setPendingGrant(int requestCode) {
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
        pendingDenialCode = requestCode;
    }

    public void clearPendingDenial() {
        pendingDenialCode = NO_REQUEST;
    }
}
