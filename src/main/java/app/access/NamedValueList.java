/*
 * Keeps localized key/value entries in insertion order and also indexes them by key in a map, so a
 * lookup by key tries a hash hit first and falls back to a list scan. addEntry always appends,
 * while putEntry updates the entry that findEntry returns or appends one when there is none. Reads
 * can fall back in steps: the exact key, then the "default" key or an entry flagged as default,
 * then the first non-empty value. clear empties both the list and the map together.
 */
package app.access;

import app.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NamedValueList extends ArrayList<LocalizedString> {

    public static String DEFAULT_KEY = "default";

    /**
     * This map is filled only by addEntry, so entries added through inherited ArrayList methods
     * are found only by the list scan in findEntry. On a duplicate key the map keeps the latest
     * entry, while the list keeps both.
     */
    private Map<String, LocalizedString> entriesByName;

    public NamedValueList() {
        initMap();
    }

    private void initMap() {
        entriesByName = new HashMap<String, LocalizedString>();
    }

    public LocalizedString addEntry (String key, String value) {
        LocalizedString entry = new LocalizedString (key, value);
        this.add(entry);
        // A null key is not indexed, so an entry with a null key can only be reached by the scan
        // in findEntry.
        if (key != null) entriesByName.put(key, entry);
        return entry;
    }

    public LocalizedString putEntry (String key, String value) {
        LocalizedString entry = this.findEntry(key);
        if (entry == null) {
            entry = this.addEntry(key, value);
        }
        else {
            entry.setValue(value);
        }
        return entry;
    }

    /**
     * Returns "" for an empty list; otherwise it returns the first entry's value, even when that
     * value is empty.
     */
    public String getFirstValue() {
        String result = "";
        if (!this.isEmpty()) result = this.get(0).getValue();
        return result;
    }

    /**
     * Emptying the map together with the list stops findEntry from returning an entry that is no
     * longer in the list.
     */
    public void clear() {
        super.clear();
        if (entriesByName != null) entriesByName.clear();
    }

    public String getFirstNonEmptyValue() {
        String result = "";
        for (LocalizedString entry : this) {
            if (StringUtils.isNotEmpty(entry.getValue())) {
                result = entry.getValue();
                break;
            }
        }
        return result;
    }

    public String getValue (String key) {
        LocalizedString entry = this.findEntry(key);
        String result = null;
        if (entry != null) result = entry.getValue();
        return result;
    }

    /**
     * Two lists are equal when their sizes match and every key in this list is found in the other
     * with an equal value, so order is ignored. Example: [a=1, b=2] equals [b=2, a=1]. The loop
     * keeps running after a mismatch has set result to false.
     */
    public boolean equals (Object o) {

        boolean result = false;
        if (o instanceof NamedValueList) {
            result = true;
            NamedValueList source = (NamedValueList) o;
            if (source.size() != this.size()) result = false;
            if (result == true) {
                for (LocalizedString entry : this) {
                    LocalizedString sourceEntry = source.findEntry(entry.getKey());
                    if ((sourceEntry == null) || (!entry.getValue().equals(sourceEntry.getValue()))) result = false;
                }
            }
        }
        return result;
    }

    /**
     * Example: with entries fr=Bonjour and default=Hello added through addEntry, key "de" misses,
     * the "default" key is found, and the result is Hello. With no entries at all the result is
     * "", from getFirstNonEmptyValue.
     */
    public String getValueOrDefault (String key) {
        LocalizedString entry = this.findEntry(key);
        String result = null;
        if (entry != null) {
            result = entry.getValue();
        }
        else {
            entry = this.findEntry(DEFAULT_KEY);
            if (entry != null) {
                result = entry.getValue();
            }
            else {
                result = getFirstNonEmptyValue();
            }
        }
        return result;
    }

    /**
     * Tries the key map first, then scans the list. An entry flagged as default matches only a
     * null key or "default"; any other entry matches when its key equals the given key. The scan
     * also finds entries that reached the list without going through addEntry.
     */
    public LocalizedString findEntry (String key) {

        LocalizedString entry = null;
        if (key != null) entry = entriesByName.get(key);

        if (entry == null) {
            for (LocalizedString item : this) {
                if (item.isDefault()) {
                    // A default entry matches a missing or default key
                    if ((key == null) || (key.equals(DEFAULT_KEY))) {
                        entry = item;
                        break;
                    }
                }
                else {
                    if (item.getKey().equals(key)) {
                        entry = item;
                        break;
                    }
                }
            }
        }

        return entry;
    }

    /**
     * Stops at the first non-empty value, so it returns true as soon as one is found and false for
     * an empty list.
     */
    public boolean hasNonEmptyValue() {
        boolean result = false;
        for (LocalizedString item : this) {
            if (StringUtils.isNotEmpty(item.getValue())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * This goes through findEntry, so when a default-flagged entry is present, both
     * containsName(null) and containsName("default") return true.
     */
    public boolean containsName (String key) {
        LocalizedString entry = this.findEntry(key);
        return (entry != null);
    }
}
