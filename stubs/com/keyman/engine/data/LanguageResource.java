// A plain stand-in for the outside keyboard engine, written from this app's calls; not the real engine.
package com.keyman.engine.data;

/**
 * A resource (keyboard or lexical model) for one language.
 */
public class LanguageResource {
  protected final String packageID, resourceID, resourceName, languageID, languageName, version;

  public LanguageResource(String packageID, String resourceID, String resourceName,
                          String languageID, String languageName, String version) {
    this.packageID = packageID;
    this.resourceID = resourceID;
    this.resourceName = resourceName;
    this.languageID = languageID;
    this.languageName = languageName;
    this.version = version;
  }

  public String getLanguageID() { return languageID; }
}
