/*
 * Pairs a fixed key with a text that can be changed. isDefault treats both a null key and the
 * shared default key as the fallback entry, so callers need not check for both.
 */
package app.access;

/**
 * A text under a key, usually a language code. A null key or NamedValueList.DEFAULT_KEY marks the
 * default text.
 */
public class LocalizedString {

  private final String key;
  private String value;

  public LocalizedString(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean isDefault() {
    // The null test comes first, so equals is never called on a null key.
    return (key == null) || key.equals(NamedValueList.DEFAULT_KEY);
  }
}
