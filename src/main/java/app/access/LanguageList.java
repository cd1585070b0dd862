package app.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps language entries both in the list and in byCode. Both must stay in step, which is why
 * clear and removeLanguage update the map too.
 */
public class LanguageList extends ArrayList<LanguageEntry> {

  private Map<String, LanguageEntry> byCode;
  private String  currentLanguage;
  private final LanguageEntry defaultEntry;

  public LanguageList() {
    // The default entry has an empty code. The current language starts as "en".
    defaultEntry = new LanguageEntry("");;
    currentLanguage = "en";
    initIndex();
  }

  private void initIndex() {
    byCode = new HashMap<>();
  }

  /**
   * Does not check for an existing code. A repeated code adds a second entry, and byCode then
   * points to the newer one; getOrAddLanguage avoids that.
   */
  public LanguageEntry addLanguage(String languageCode) {
    // Add a translation
    LanguageEntry result = new LanguageEntry(languageCode);
    add(result);
    byCode.put(languageCode, result);
    return result;
  }

  public void addString(String key, String languageCode, String value) {
    // Find the language entry for the given language
    LanguageEntry entry = getOrAddLanguage(languageCode);
    // Add the string to it
    entry.addString(key, value);
  }

  /**
   * The argument is a language code. Returns the first value of that language's table, or null
   * when the language is absent.
   */
  public String getString(String nameVal) {
    // Read the first string from the given language
    String result = null;
    NamedValueList table = getStringTable(nameVal);
    if (table != null)
      result = table.getFirstValue();
    return result;
  }

  @Override
  public void clear() {
    super.clear();
    byCode.clear();
  }

  public String getCurrentLanguage() {
    return currentLanguage;
  }

  public LanguageEntry findLanguage(String languageCode) {
    // Find the language entry
    LanguageEntry result = byCode.get(languageCode);
    if (result == null) {
      // Lookup failed; perform a linear search
      for (LanguageEntry l : this) {
        if (l.getLanguageCode().equalsIgnoreCase(languageCode)) {
          result = l;
          break;
        }
      }
    }
    return result;
  }

  public LanguageEntry getOrAddLanguage(String languageCode) {
    // Find the language entry
    LanguageEntry result = findLanguage(languageCode);
    if (result == null)
      // Doesn't exist; add it
      result = addLanguage(languageCode);
    return result;
  }

  public String getStringValue(String name, String key) {
    // Get the string
    String result = null;
    NamedValueList table = getStringTable(name);
    if (table != null)
      result = table.getValue(key);
    return result;
  }

  public NamedValueList getStringTable(String languageCode) {
    // Get the string table
    NamedValueList result = null;
    LanguageEntry entry = findLanguage(languageCode);
    if (entry != null)
      result = entry.getStrings();
    return result;
  }

  /**
   * Checks names, not values, across every language's table.
   */
  public boolean containsValue(String name) {
    // Return true if the string table of any language has an entry with the given name
    boolean result = false;
    for (Iterator<LanguageEntry> i = iterator(); i.hasNext(); )
      if (i.next().getStrings().containsName(name)) {
        result = true;
        break;
      }
    return result;
  }

  /**
   * Removes the entry from both the list and the index.
   */
  public void removeLanguage(String languageCode) {
    LanguageEntry entry = findLanguage(languageCode);
    if (entry != null) {
      this.remove(entry);
      byCode.remove(entry.getLanguageCode());
    }
  }

  public void setCurrentLanguage(String languageCode) {
    currentLanguage = languageCode;
  }

}
