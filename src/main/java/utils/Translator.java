/*
 * A single-constant enum used as a singleton; translate reads the config on each call, so
 * setSession must come first.
 */
package utils;

import session.AppSession;

/**
 * Translates string keys for the screens through the session's config, in the interface language.
 * The App hands it the session at start.
 */
public enum Translator {
    INSTANCE;

    private AppSession session;

    public void setSession(AppSession session) {
        this.session = session;
    }

    public String translate(String key) {
        return session.getConfig().translate(key);
    }
}
