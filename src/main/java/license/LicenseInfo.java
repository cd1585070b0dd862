/*
 * Holds a language code and a percent, and wraps the code in a LanguageLocale on request to decide
 * text direction. The RTL_LANGUAGES table is shared by every LanguageLocale through the outer
 * class.
 */
package license;

/**
 * The interface language of the app and the text size as a percent of the default size.
 */
public class LicenseInfo {

  // Language codes written right to left
  private static final String[] RTL_LANGUAGES = {"ar", "fa", "he", "iw", "ps", "sd", "ug", "ur", "yi", "dv", "ckb"};

  private final String languageCode;
  private final int percent;

  public LicenseInfo(String languageCode, int percent) {
    this.languageCode = languageCode;
    this.percent = percent;
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public int getPercent() {
    return percent;
  }

  /**
   * Builds a new LanguageLocale on each call; its constructor is package-private, so code outside
   * this package gets one only here.
   */
  public LanguageLocale getLocale() {
    return new LanguageLocale(languageCode);
  }

  public static class LanguageLocale {

    private final String languageCode;

    LanguageLocale(String languageCode) {
      this.languageCode = languageCode;
    }

    /**
     * Matches the language part of a code such as "ar" or "ar-EG", without case.
     */
    public boolean isRtlLocale() {
      if (languageCode == null) {
        return false;
      }
      // Splits on hyphen or underscore and keeps the first part, so "ckb_IR" tests "ckb"; an empty
      // code gives "", which matches no entry and returns false.
      String lang = languageCode.split("[-_]")[0];
      for (String rtl : RTL_LANGUAGES) {
        if (rtl.equalsIgnoreCase(lang)) {
          return true;
        }
      }
      return false;
    }
  }
}
