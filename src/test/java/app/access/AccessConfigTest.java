/*
 * Tests pinning AccessConfig and PreferenceMap: how screen styles follow the device mode, which
 * defaults hold before anything is set, and how stored text is read back as booleans, strings and
 * ints.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccessConfigTest {

  @Test
  public void pageStylesFollowTheDeviceMode() {
    // A new config has no screen styles until a device mode is set.
    AccessConfig config = new AccessConfig();
    assertTrue(config.getScreens().isEmpty());

    // CODE_REQUIRED brings the device-id and title styles but no skip button, and requires a code.
    config.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
    assertNotNull(config.getScreens().findStyle("span.device-id"));
    assertNotNull(config.getScreens().findStyle("div.title"));
    assertNull(config.getScreens().findStyle("#skip-button"));
    assertTrue(config.requiresCode());

    // Styles of the old mode go, shared ones stay and keep their state.
    config.getScreens().findStyle("div.title").setEnabled(false);
    config.setDeviceMode(DeviceAccessMode.REGISTER);
    assertNull(config.getScreens().findStyle("span.device-id"));
    assertNotNull(config.getScreens().findStyle("#skip-button"));
    assertFalse(config.getScreens().findStyle("div.title").isEnabled());
    assertFalse(config.requiresCode());

    // CALCULATOR mode leaves no styles at all.
    config.setDeviceMode(DeviceAccessMode.CALCULATOR);
    assertTrue(config.getScreens().isEmpty());
  }

  @Test
  public void codesAndSettingsHaveDefaults() {
    AccessConfig config = new AccessConfig();
    // Defaults: code length 8, algorithm "D" and an empty calculator code.
    assertEquals(8, config.getAccessCodeLength());
    assertEquals("D", config.getSettings().getString("access-code-algorithm"));
    assertEquals("", config.getCalcCode());

    String code = config.getGeneratedCode();
    // Four digits with no leading zero, such as "1234", and the same text on a second call.
    assertTrue(code.matches("[1-9][0-9]{3}"));
    assertEquals(code, config.getGeneratedCode());
    // Setting an empty code clears it; the next get makes a new four-digit code.
    config.setGeneratedCode("");
    assertFalse(config.hasGeneratedCode());
    assertEquals(4, config.getGeneratedCode().length());

    assertEquals(DatabasePathType.APP_SPECIFIC, config.getUsersDatabaseLocation());
    config.getSettings().putString("users-database-path", "top-level");
    // Only "top-level" selects TOP_LEVEL; other text such as "elsewhere" falls back to
    // APP_SPECIFIC.
    assertEquals(DatabasePathType.TOP_LEVEL, config.getUsersDatabaseLocation());
    config.getSettings().putString("users-database-path", "elsewhere");
    assertEquals(DatabasePathType.APP_SPECIFIC, config.getUsersDatabaseLocation());

    assertFalse(config.hasDeviceId());
    // An empty device id counts as none.
    config.setDeviceId("");
    assertFalse(config.hasDeviceId());
  }

  @Test
  public void preferenceMapReadsTextAsTyped() {
    PreferenceMap prefs = new PreferenceMap();
    assertEquals(7, prefs.getInt("missing", 7));

    prefs.putString("flag", "TRUE");
    // The text "TRUE" reads as false rather than the default true, while empty text returns the
    // default.
    assertFalse(prefs.getBoolean("flag", true));
    prefs.putString("flag", "");
    assertTrue(prefs.getBoolean("flag", true));

    prefs.putString("empty", "");
    // A stored empty string is returned as it is; the default applies only to a missing key.
    assertEquals("", prefs.getString("empty", "x"));
    assertEquals("x", prefs.getString("missing", "x"));

    prefs.putString("bad", "ten");
    try {
      // Non-numeric text throws NumberFormatException instead of giving the default.
      prefs.getInt("bad", 0);
      throw new AssertionError("expected NumberFormatException");
    } catch (NumberFormatException expected) {
    }
  }
}
