// A plain stand-in for the outside keyboard engine, written from this app's calls; not the real engine.
package com.keyman.engine.data;

/**
 * A keyboard for one language, as the app adds it to the engine.
 */
public class Keyboard extends LanguageResource {
  private final String helpLink, kmp, font, oskFont;
  private final boolean isNewKeyboard;
  private String displayName;

  public Keyboard(String packageID, String keyboardID, String keyboardName, String languageID,
                  String languageName, String version, String helpLink, String kmp,
                  boolean isNewKeyboard, String font, String oskFont) {
    super(packageID, keyboardID, keyboardName, languageID, languageName, version);
    this.helpLink = helpLink;
    this.kmp = kmp;
    this.isNewKeyboard = isNewKeyboard;
    this.font = font;
    this.oskFont = oskFont;
  }

  public String getKeyboardID() { return resourceID; }

  public void setDisplayName(String displayName) { this.displayName = displayName; }
}
