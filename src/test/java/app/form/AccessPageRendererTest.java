/*
 * Tests of AccessPageRenderer's HTML for a KeyboardApp session, checking markup fragments:
 * escaping and spacing of texts, mode-dependent buttons and inputs, placement of the code block
 * and the styles written into the page.
 */
package app.form;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

import app.access.AccessConfig;
import app.access.DeviceAccessMode;
import app.keyboard.KeyboardApp;
import session.AppSession;

public class AccessPageRendererTest {

  private AppSession session;
  private AccessConfig access;

  @Before
  public void setUp() {
    session = new AppSession(new KeyboardApp());
    access = session.getConfig().getAccessConfig();
  }

  /**
   * Stores an English text under a key in the access config's users list, where the renderer reads
   * its page texts.
   */
  private void text(String key, String value) {
    access.getUsers().getOrAddLanguage(key).addString("en", value);
  }

  @Test
  public void addUserPageOffersSkipOnlyWhenRegistering() {
    access.setDeviceMode(DeviceAccessMode.REGISTER);
    access.getSettings().putBoolean("register-allow-skip", true);
    access.getSettings().putString("top-image", "logo.png");
    // The space before "!" turns into &nbsp;, as the title check shows.
    text("Access_Add_User_Title", "Sign up !");
    // The empty line between the two lines renders as a blank-line div.
    text("Access_Add_User_Message_Top", "First line\n\nThird line");
    access.getTranslations().addFormField("Email", "email").setType("email");
    FormField country = access.getTranslations().addFormField("Country", "country");
    country.setType("list");
    // An option with an empty value uses its label as value, giving value="Kenya".
    country.getOptions().addOption("", "Kenya");

    String html = new AccessPageRenderer(session).renderAddUserPage();
    assertTrue(html.contains("<body class=\"user-add\">"));
    // The top-image setting becomes an asset URL under images/.
    assertTrue(html.contains("src=\"file:///android_asset/images/logo.png\""));
    assertTrue(html.contains("<div class=\"title\">Sign up&nbsp;!</div>"));
    assertTrue(html.contains("<div class=\"blank-line\">&nbsp;</div>"));
    assertTrue(html.contains("<input type=\"email\" class=\"user-detail-input\" name=\"input-email\""));
    assertTrue(html.contains("<option value=\"Kenya\">Kenya</option>"));
    // The skip button and its style appear only in REGISTER mode with register-allow-skip on.
    assertTrue(html.contains("id=\"skip-button\" class=\"button2\">Skip</button>"));
    assertTrue(html.contains(">Sign Up</button>"));
    assertTrue(html.contains("#skip-button {"));
    // Colour names of the page styles are resolved for the current theme.
    assertTrue(html.contains("background-color: #3F51B5;"));

    // CODE_REQUIRED replaces the skip button with a device-id input and a Submit button.
    access.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
    html = new AccessPageRenderer(session).renderAddUserPage();
    assertTrue(html.contains("id=\"input-device-id\""));
    assertTrue(html.contains("class=\"button1\">Submit</button>"));
    assertFalse(html.contains("skip-button\""));
  }

  @Test
  public void accessInputAndShowCodePagesPlaceTheCodeBlock() {
    access.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
    session.setAppVersion("2.1");
    String html = new AccessPageRenderer(session).renderAccessInputPage("XY123456");
    assertTrue(html.contains("<div class=\"device-id-block\">"));
    // From "XY123456" the page shows "123456", and from "AB9876" below it shows "9876".
    assertTrue(html.contains("<span class=\"device-id\">123456</span>"));
    assertTrue(html.contains("<div class=\"app-version\">2.1</div>"));
    // The share action is wired as navigation to 'SHARE'.
    assertTrue(html.contains("window.location.href = 'SHARE';"));

    text("Access_Show_Code_Message", "Your code: %access-code%");
    html = new AccessPageRenderer(session).renderShowCodePage("AB9876");
    // %access-code% is replaced by the share icon block followed by the code span.
    assertTrue(html.contains("Your code: <div><div class=\"share-icon-float-right\">"));
    assertTrue(html.contains("<span class=\"access-code\">9876</span>"));
  }

  @Test
  public void registrationAndUserListEscapeUserDetails() {
    access.setDeviceMode(DeviceAccessMode.REGISTER);
    text("Access_Registration_Completed_Message", "Thanks %name%, 100% done");
    UserAccount user = new UserAccount();
    user.addDetail("name", "<Ann> $1");
    String html = new AccessPageRenderer(session).renderRegistrationCompletePage(user);
    // %name% becomes the escaped detail, "$1" stays as written, and the lone "100%" is left alone.
    assertTrue(html.contains("Thanks &lt;Ann&gt; $1, 100% done"));
    assertTrue(html.contains("id=\"start-button\">Start</button>"));

    UserAccountList users = new UserAccountList();
    UserAccount listed = users.addUserAccount();
    listed.addDetail("name", "Bo & Co");
    listed.addDetail("phone", "");
    listed.setRegistrationDate(new GregorianCalendar(2024, 0, 5, 14, 30).getTime());
    html = new AccessPageRenderer(session).renderUserListPage(users);
    // An ampersand in a detail is escaped as &amp;.
    assertTrue(html.contains("<div class=\"user-detail\">Bo &amp; Co</div>"));
    // An empty detail adds no div.
    assertFalse(html.contains("<div class=\"user-detail\"></div>"));
    // The registration time is written with the year, a bar and the time in 24-hour form.
    assertTrue(html.contains("2024 | 14:30</div>"));
  }
}
