/*
 * Accumulates an HTML page in one StringBuilder. Fonts, styles, colours, text size, spacing and
 * direction are read from the session's config when each part is appended, so a later config
 * change needs a new builder to show. Helpers such as tagged, openBlock, wrapText and the URL
 * resolvers return strings without appending them; the caller passes them to appendLine.
 */
package app.html;

import android.view.View;

import app.base.AppConfig;
import app.screen.ResourceText;
import app.style.RenderMode;
import app.util.StringUtils;
import font.Font;
import session.AppSession;

/**
 * Builds an HTML page line by line, styled from the session's config. A page is written in this
 * order: appendHead, appendMetaTags, appendBaseStyles (opens the style element), the style parts,
 * appendPageStyles (closes the style element and the head), beginBody, the content, endBody and
 * endDocument; toHtml then returns the text.
 */
public class PageBuilder {

  private final AppSession session;
  /**
   * Only ever appended to, so each builder produces one page.
   */
  private final StringBuilder html = new StringBuilder();

  public PageBuilder(AppSession session) {
    this.session = session;
  }

  protected AppConfig getConfig() {
    return session.getConfig();
  }

  public void appendLine(String line) {
    html.append(line).append('\n');
  }

  public void appendHead() {
    appendLine("<!DOCTYPE html>");
    appendLine("<html>");
    appendLine("<head>");
  }

  public void appendMetaTags() {
    appendLine("<meta charset=\"utf-8\">");
    appendLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
  }

  public void appendBaseStyles() {
    appendLine("<style type=\"text/css\">");
    appendLine("html { -webkit-text-size-adjust: none; }");
  }

  /**
   * One @font-face per font of the config, found by its name (such as font1) in the styles.
   */
  public void appendFontStyles() {
    for (Font font : getConfig().getFonts()) {
      appendLine("@font-face { font-family: '" + font.getName() + "'; src: url('" + resolveFontUrl(font.getFileName()) + "'); }");
    }
  }

  public void appendLayoutStyles() {
    appendLine("img { max-width: 100%; }");
  }

  /**
   * The "text" group of the config's style sheet, with the colours of the current theme.
   */
  public void appendThemeStyles() {
    AppConfig config = getConfig();
    StringBuilder sb = new StringBuilder();
    for (ResourceText res : config.getStyleSheet()) {
      // Only rules of the "text" group are written; every other group of the style sheet is left
      // out.
      if ("text".equals(res.getGroup())) {
        // Each rule is rendered for the interface language and the fixed platform, in single-line
        // form.
        String rule = res.render(config.getLanguage(), config.getPlatform(), RenderMode.SINGLE_LINE, sb);
        // Empty renders are skipped so no blank lines are written.
        if (StringUtils.isNotEmpty(rule)) {
          appendLine(rule);
        }
      }
    }
  }

  /**
   * The reader's text size and line spacing and the layout direction come after the style sheet,
   * so they win over it. Closes the style element and the head.
   */
  public void appendPageStyles() {
    AppConfig config = getConfig();
    // Reads an int under "layout-direction" and compares it with Android's View constant. Any
    // other value, or none, gives ltr. This key is not the "app-layout-direction" string that
    // getDirectionMode reads.
    boolean rtl = config.getPreferenceMap().getInt("layout-direction", View.LAYOUT_DIRECTION_LTR)
        == View.LAYOUT_DIRECTION_RTL;
    // Example: text size 18 and spacing 150 give "font-size: 18px; line-height: 1.5".
    appendLine("body { font-size: " + config.getTextAppearance() + "px; line-height: "
        + (config.getSecondaryValue() / 100.0) + "; direction: " + (rtl ? "rtl" : "ltr") + "; }");
    appendLine("</style>");
    appendLine("</head>");
  }

  public void beginBody(String className) {
    appendLine("<body class=\"" + className + "\">");
  }

  public void endBody() {
    appendLine("</body>");
  }

  public void endDocument() {
    appendLine("</html>");
  }

  /**
   * A div of the class holding the text.
   */
  public String tagged(String className, String text) {
    // Example: tagged("title", "Hi") gives <div class="title">Hi</div>.
    return openBlock(className) + text + closeBlock();
  }

  /**
   * An empty class name gives a plain div.
   */
  public String openBlock(String className) {
    return StringUtils.isNullOrEmpty(className) ? "<div>" : "<div class=\"" + className + "\">";
  }

  public String closeBlock() {
    return "</div>";
  }

  /**
   * Puts each line of the text on a line of its own, starting with indent. Text written with "\n"
   * as two characters, as config files give it, breaks there too. Null gives "".
   */
  public String wrapText(String text, String indent) {
    if (text == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    // Example: the text "One\nTwo" with a literal backslash and n, and indent "> ", gives "> One",
    // a newline, then "> Two".
    for (String line : StringUtils.splitLines(text.replace("\\n", "\n"))) {
      // The newline goes between lines only, so the result has no trailing break.
      if (sb.length() > 0) {
        sb.append('\n');
      }
      sb.append(indent).append(line);
    }
    return sb.toString();
  }

  /**
   * A bare image name is looked up in the images folder of the app's assets; a URL is kept.
   */
  public String resolveImageUrl(String name) {
    return name.contains(":") ? name : "file:///android_asset/images/" + name;
  }

  private String resolveFontUrl(String fileName) {
    return fileName.contains(":") ? fileName : "file:///android_asset/fonts/" + fileName;
  }

  public String translate(String key) {
    // Delegates so every page shares AppConfig's fallback to English and then to the key itself.
    return getConfig().translate(key);
  }

  public String toHtml() {
    return html.toString();
  }
}
