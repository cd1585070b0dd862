/*
 * Holds an app's access-control configuration: the device access mode, an entered device id and
 * access code, a lazily generated numeric code, the selected user, a settings map with defaults,
 * and the user, device, screen and translation collections. The screen registry's page styles
 * follow the device mode. Both the constructor and setDeviceMode call applyStyles, which walks the
 * static pageStyles table and adds or removes each style according to the mode letters in its
 * first column. The remaining members read settings under fixed keys or derive answers from the
 * mode.
 */
package app.access;

import app.screen.ResourceText;
import app.screen.ScreenRegistry;
import app.form.FormFieldList;
import app.util.StringUtils;
import java.security.SecureRandom;

public class AccessConfig {

// Members

  private  DeviceAccessMode  deviceMode;

  private  NamedOptionList devices;
  private  String deviceId;
  private  String accessCode;
  private  PreferenceMap settings;
  private  LanguageList users;
  private  ScreenRegistry screens;
  private  FormFieldList translations;

  /**
   * Cached result of generateCode. Null or empty means none yet, and getGeneratedCode then creates
   * one.
   */
  private  String generatedCode;
  private  String selectedUser;

  /**
   * One SecureRandom shared by every instance for code generation.
   */
  private static final SecureRandom random = new SecureRandom();


  // (modes / style name / description / style properties)
  private static final String[][] pageStyles = {
    {"C-", "body.user-access", "Body for User Access", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
    {"CR", "body.user-add", "Body for Add User", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
    {"-R", "body.user-registered", "Body for User Registered", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
    {"C-", "body.user-list", "Body for Users List", "font-family: sans-serif;" },
    {"CR", "div.image-block", "Image block", "text-align: center;" },
    {"CR", "img.top-image", "Top image", "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;" },
    {"CR", "div.title", "Title", "padding-top: 0.4em; padding-bottom: 0.9em; font-size: 120%; font-weight: bold; text-align: center;" },
    {"CR", "div.message-top", "Message (top)", "padding-top: 0.0em; padding-bottom: 0.0em;" },
    {"CR", "div.message-bottom", "Message (bottom)", "padding-top: 0.9em; padding-bottom: 0.2em;" },
    {"CR", "div.text-line", "Line with text", "padding-top: 0.4em;" },
    {"CR", "div.blank-line", "Blank line", "padding-top: 0;" },
    {"C-", "span.device-id", "Device ID", "font-size: 120%; font-weight: bold;"},
    {"C-", "span.access-code", "Access Code", "font-size: 130%; font-weight: bold;" },
    {"CR", "div.input-form", "Input Form", "padding-top: 0; padding-bottom: 20em;" },
    {"CR", "div.user-detail-title", "User Detail Title", "font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;" },
    {"CR", "div.user-detail-description", "User Detail Description", "padding-top: 0em; padding-bottom: 0.3em; font-size: 90%;" },
    {"CR", "input.user-detail-input", "User Detail Input", "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;" },
    {"CR", "input.user-detail-input:focus", "User Detail Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
    {"CR", "select.user-detail-list", "User Detail List", "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;" },
    {"CR", "select.user-detail-list:focus", "User Detail List Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
    {"CR", "span.input-field", "Input Field Span", "display: block; overflow: hidden;" },
    {"C-", "#input-device-id", "Device ID Input", "width: 90%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;" },
    {"C-", "#input-device-id:focus", "Device ID Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
    {"C-", "#input-access-code", "Access Code Input", "width: 90%; margin-top: 0.3em; font-size: 140%; padding-left: 0.5em; padding-right: 0.5em; border:none; border-bottom: 2px solid #D0D0D0;" },
    {"C-", "#input-access-code:focus", "Access Code Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
    {"-R", "div.button-block-center", "Button block (center)", "margin-top: 1em; text-align: center;" },
    {"CR", "#submit-button", "Submit button", "margin-top: 1.2em; margin-left: 0.3em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;" },
    {"CR", "#submit-button:focus", "Submit button (focused)", "outline: 0;" },
    {"-R", "#skip-button", "Skip button", "margin-top: 1.2em; margin-left: 0.3em; color: #000; background-color: #eee; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;" },
    {"-R", "#skip-button:focus", "Skip button (focused)", "outline: 0;" },
    {"-R", "#start-button", "Start button", "margin-top: 2em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;" },
    {"CR", ".button1", "Button (one on line)", "width: 90%;" },
    {"-R", ".button2", "Button (two on line)", "width: 45%;" },
    {"C-", "div.user-block", "Users List Block", "background-color: AnnotationItemBackgroundColor; box-shadow: 0 1px 2px rgba(0,0,0,0.2); border-radius: 2px; border-bottom: 1px hidden #fff; margin: 0 0 10px 0; padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px" },
    {"C-", "div.user-date", "Users List Date", "width: 100%; text-align: right; font-weight:normal; font-size: 90%; color: gray; margin-top: 0.5em; padding-right: 12px;"},
    {"C-", "div.app-version", "App Version", "text-align: center; font-weight:normal; font-size: 90%; color: gray; margin-top: 2em;" },
  };


// Constructor

  public AccessConfig() {
    // Must run first, because the defaults below write into settings and applyStyles reads
    // screens; both are still null before this call.
    initFields();
    // Default values in settings
    settings.setDefault("access-code-length", Integer.toString(8) );
    settings.setDefault("access-code-algorithm", "D");
    settings.setDefaultBoolean("require-internet", false);
    settings.setDefault("calc-code", "");
    // The starting mode is ANY_DEVICE, for which matchesMode rejects every row, so this call adds
    // no table styles to the new registry.
    applyStyles();
  }


// Support

  private void initFields()
  // Init the object fields
  {
    // ANY_DEVICE is the initial mode; requiresCode returns false for it and matchesMode matches no
    // style row.
    deviceMode = DeviceAccessMode.ANY_DEVICE;
    devices = new NamedOptionList();
    settings = new PreferenceMap();
    users = new LanguageList();
    screens = new ScreenRegistry();
    translations = new FormFieldList();
  }

  /**
   * s is a row's mode column. A "C" makes the row apply in CODE_REQUIRED mode and an "R" in
   * REGISTER mode, so "CR" rows apply in both and "-R" rows only in REGISTER. ANY_DEVICE,
   * RESTRICTED_DEVICES and CALCULATOR match no row, so every table style is removed in those
   * modes. A null mode throws from the switch.
   */
  private boolean matchesMode(String s)
  // Return true if the given set of style modes (to which this style applies) matches the current device mode
  {
    switch (getDeviceMode()) {
      case ANY_DEVICE:
      case RESTRICTED_DEVICES:
      case CALCULATOR:                return false;
      case CODE_REQUIRED:             return (s.contains("C"));
      case REGISTER:                  return (s.contains("R"));
      default:                        return false;
    }
  }

  /**
   * A matching row is added (description, properties, enabled) only when findStyle finds no style
   * of that name, so an existing style keeps its current properties. A non-matching row's style is
   * removed if present. Example: switching from REGISTER to CODE_REQUIRED removes "-R" rows such
   * as #skip-button, adds "C-" rows such as span.access-code, and leaves "CR" rows untouched.
   * Repeated calls in one mode change no styles.
   */
  public void applyStyles()
  // Ensure the applicable styles have been added for the current device mode
  {
    for (String[] s : pageStyles) {
      String styleModes = s[0];
      String styleName  = s[1];
      String styleDesc  = s[2];
      String styleProps = s[3];
      // A row with an empty name is a section header rather than a style; addCategory runs for it
      // on every call, whatever the mode.
      if (StringUtils.isNotEmpty(styleName)) {
        // Find the existing resource
        ResourceText res = getScreens().findStyle(styleName);
        // If the style applies to the current mode...
        if (matchesMode(styleModes)) {
          // ...ensure the style exists
          if (res == null) {
            // Add the style
            ResourceText style = getScreens().addStyle(styleName, styleDesc, styleProps, "");
            // Only newly added styles are enabled here; a style that already existed keeps its own
            // enabled state.
            style.setEnabled(true);
          }
        }
        else {
          // Else if the style exists, remove it
          if (res != null) {
            getScreens().removeStyle(res);
          }
        }
      }
      else {
        getScreens().addCategory(styleDesc); // Style name is empty: add a header line
      }
    }
  }

// Setters


  public void setDeviceMode(DeviceAccessMode value) {
    // The field is set before the styles are synced. A null value therefore stays stored even
    // though applyStyles then throws on the switch in matchesMode.
    deviceMode = value;
    // Ensure the applicable styles have been added
    applyStyles();
  }

  public void setDeviceId(String value) {
    deviceId = value;
  }

  public void setAccessCode(String value) {
    accessCode = value;
  }

  public void setGeneratedCode(String value) {
    generatedCode = value;
  }

  public void setSelectedUser(String value) {
    selectedUser = value;
  }

// Getters


  public DeviceAccessMode  getDeviceMode() {
    return deviceMode;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getAccessCode() {
    return accessCode;
  }

  /**
   * Creates the code on first read and caches it, so later calls return the same value until
   * setGeneratedCode replaces it. Setting null or an empty string makes the next read generate a
   * new one.
   */
  public String getGeneratedCode() {
    if (!hasGeneratedCode())
      generatedCode = generateCode();
    return generatedCode;
  }

  public boolean hasGeneratedCode() {
    return StringUtils.isNotEmpty(generatedCode);
  }

  public String getSelectedUser() {
    return selectedUser;
  }

  public LanguageList getUsers() {
    return users;
  }

  public NamedOptionList getDevices() {
    return devices;
  }

  public PreferenceMap getSettings() {
    return settings;
  }

  public int getAccessCodeLength()
  {
    // Reads the "access-code-length" setting, which the constructor defaults to the string "8".
    return settings.getInt("access-code-length");
  }

  public String getCalcCode()
  {
    // The constructor defaults this setting to an empty string.
    return getSettings().getString("calc-code");
  }

// Getters - Screens


  public ScreenRegistry getScreens() {
    return screens;
  }

  // Getters - Translations

  public FormFieldList getTranslations() {
    return translations;
  }

// Functions

  public String generateCode() {
    // Generate a random number between 1000 and 9999
    int result = random.nextInt(9000) + 1000;
    // Convert it to a string
    String s = String.valueOf(result);
    // Always four digits: nextInt(9000) returns 0 through 8999, and adding 1000 shifts that to
    // 1000 through 9999; a draw of 0 gives "1000".
    return s;
  }

// Getters - Other


  public DatabasePathType getUsersDatabaseLocation()
  // Return the location of the users database for this app
  {
    PreferenceMap m = getSettings();
    DatabasePathType usersDatabaseLocation = DatabasePathType.APP_SPECIFIC;
    // The app-specific value is passed to getString as its fallback. Whatever string comes back is
    // matched exactly, and any value fromValue does not recognize leaves APP_SPECIFIC in place.
    // Example: "top-level" gives TOP_LEVEL, while "TOP-LEVEL" gives APP_SPECIFIC.
    DatabasePathType dbPathType = DatabasePathType.fromValue(m.getString("users-database-path", usersDatabaseLocation.getValue()));
    if (dbPathType != null)
      usersDatabaseLocation = dbPathType;
    return usersDatabaseLocation;
  }

  public boolean hasDeviceId() {
    return StringUtils.isNotEmpty(deviceId);
  }

  public boolean requiresCode() {
    // Only RESTRICTED_DEVICES and CODE_REQUIRED demand a code. The final return is required
    // because Java does not treat an enum switch as exhaustive, and a null mode throws here.
    switch (deviceMode) {
      case ANY_DEVICE:            return false;
      case RESTRICTED_DEVICES:    return true;
      case CODE_REQUIRED:         return true;
      case REGISTER:              return false;
      case CALCULATOR:            return false;
    }
    return false;
  }

}
