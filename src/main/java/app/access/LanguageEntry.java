/*
 * One language's strings: a language code plus a NamedValueList of named values.
 */
package app.access;

public class LanguageEntry {

  private String  languageCode;
  private final NamedValueList   strings;
  private final boolean  active;

  public LanguageEntry(String code) {
    // Every entry starts active, and the final flag can be set only here.
    this.active = true;
    this.languageCode = code;
    this.strings = new NamedValueList();
  }

  /**
   * Delegates to putEntry and returns the LocalizedString it produces.
   */
  public LocalizedString addString(String key, String value) {
    // Add a string
    return this.strings.putEntry(key, value);
  }

  public String getLanguageCode() {
    return this.languageCode;
  }

  public NamedValueList getStrings() {
    return this.strings;
  }

  public void setLanguageCode(String value) {
    this.languageCode = value;
  }

}
