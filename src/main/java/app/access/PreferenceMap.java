/*
 * Stores preferences as strings in a HashMap and converts them on read and write: booleans and
 * ints are parsed from text and formatted back to text, and each getter takes a fallback for keys
 * with no usable value. setDefault fills only absent keys, so defaults can be applied after stored
 * values are loaded.
 */
package app.access;

import app.util.StringUtils;
import java.util.HashMap;

public class PreferenceMap extends HashMap<String, String> {


    /**
     * Only the exact string "true" gives true; any other non-empty text, such as "TRUE" or "1",
     * gives false. A missing or empty value returns defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        String stringValue = this.get(key);
        if (StringUtils.isNotEmpty(stringValue)) {
            if (stringValue.equals("true")) {
                result = true;
            }
            else {
                result = false;
            }
        }
        return result;
    }

    /**
     * A missing or empty value returns defaultValue, but non-numeric text such as "abc" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        String stringValue = this.get(key);
        if (StringUtils.isNotEmpty(stringValue)) {
            result = Integer.parseInt(stringValue);
        }
        return result;
    }

    /**
     * Unlike the other getters, this returns an empty string as it is; only a missing key or a
     * stored null gives defaultValue.
     */
    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        String stringValue = this.get(key);
        if (stringValue != null) {
            result = stringValue;
        }
        return result;
    }

    public void putBoolean(String key, boolean value) {
        this.put(key, StringUtils.booleanToString(value));
    }

    public void putInt(String key, int value) {
        this.put(key, Integer.toString(value));
    }

    public void putString(String key, String value) {
        this.put(key, value);
    }

    /**
     * A missing key gives "", so the result can be compared directly.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * A missing or empty value gives 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Only fills a key that has no value yet, so stored values win over defaults.
     */
    public void setDefault(String key, String value) {
        // putIfAbsent also treats a key mapped to null as absent and replaces it.
        this.putIfAbsent(key, value);
    }

    public void setDefaultBoolean(String key, boolean value) {
        setDefault(key, StringUtils.booleanToString(value));
    }
}
