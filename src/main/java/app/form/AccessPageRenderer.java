/*
 * Builds the HTML pages of the user access flow by appending lines to the inherited PageBuilder
 * buffer: sign-up form, device access-code entry, registration confirmation, access-code display
 * and user list. Each public render method writes the head, meta tags and the same fixed sequence
 * of style blocks, opens a body with a page class, adds content, closes body and document, and
 * returns toHtml(). Translatable text comes from the access config's string tables via
 * getFirstNonEmptyValue. Longer messages go through wrapText and splitLines, and each resulting
 * line becomes its own div. Share and skip actions are small scripts that set window.location.href
 * to a fixed word.
 */
package app.form;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.style.RenderMode;
import app.screen.ResourceText;
import app.access.AccessConfig;
import app.access.DeviceAccessMode;
import app.access.NamedValueList;
import app.util.StringUtils;
import app.html.PageBuilder;
import app.base.AppConfig;
import session.AppSession;

public class AccessPageRenderer extends PageBuilder {
    private final AppSession context;
    /**
     * Captured once from the default locale at construction. Later changes to the JVM default do
     * not affect dates this renderer formats.
     */
    private final Locale locale;

    public AccessPageRenderer(AppSession context) {
        super(context);
        this.context=context;

        locale=Locale.getDefault();
    }

    /**
     * Emits nothing at all, not even the wrapper div, when the string table is missing or its
     * first non-empty value is empty. Otherwise each wrapped line becomes a text-line div, and
     * blank lines become an nbsp placeholder so they keep their height.
     */
    private void appendMessageBlock(AccessConfig accessConfig,String translationKey,String className) {
        NamedValueList nameValueList=accessConfig.getUsers().getStringTable(translationKey);
        String message="";

        if (nameValueList != null) {
            message=nameValueList.getFirstNonEmptyValue();
        }

        if (StringUtils.isNotEmpty(message)) {
            appendLine("<div class=\""+className+"\">");

            List<String> lines=StringUtils.splitLines(wrapText(message,""));

            for (String line : lines) {
                if (StringUtils.isBlank(line)) {
                    appendLine("<div class=\"blank-line\">&nbsp;</div>");
                } else {
                    line=escapeSpacesBeforePunctuation(line);

                    appendLine("<div class=\"text-line\">"+line+"</div>");
                }
            }

            appendLine("</div>");
        }
    }

    /**
     * Replaces the five HTML-special characters with entities and copies all other characters
     * unchanged. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. Null input returns null.
     */
    private static String escapeHtmlText(String s) {
        if (s == null) {
            return null;
        }

        StringBuilder sb=new StringBuilder(s.length());

        for (int i=0; i < s.length(); i++) {
            char c=s.charAt(i);

            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Makes the space before ?, ! or : non-breaking, so the mark cannot wrap onto a line by
     * itself. For example, "Bonjour !" becomes "Bonjour&nbsp;!". It is applied after wrapText, so
     * it affects only the browser's line breaks.
     */
    private static String escapeSpacesBeforePunctuation(String s) {
        return s
          .replace(" ?","&nbsp;?")
          .replace(" !","&nbsp;!")
          .replace(" :","&nbsp;:");

    }

    private String formatDate(Date date) {
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe. Output is two-digit day, locale month abbreviation, year, a bar, then
        // 24-hour time.
        SimpleDateFormat fmt=new SimpleDateFormat("dd MMM yyyy | HH:mm",locale);

        return fmt.format(date);
    }

    private AppSession getContext() {
        return context;
    }

    private String getShareIconName() {
        return "ic_share_24_black.png";
    }

    private boolean requiresDeviceCode(AccessConfig accessConfig) {
        return accessConfig.getDeviceMode()==DeviceAccessMode.CODE_REQUIRED;
    }

    /**
     * Skipping is never offered when a device code is required. Otherwise it depends on the
     * register-allow-skip setting, which defaults to false.
     */
    private boolean allowsSkip(AccessConfig accessConfig) {
        if (requiresDeviceCode(accessConfig)) {
            return false;
        }

        return accessConfig.getSettings().getBoolean("register-allow-skip",false);
    }

    // Replaces each %name% placeholder with the matching user detail value.
    private String substituteUserFields(String s,UserAccount userAccount) {
        // The reluctant .+? makes "%a% and %b%" yield two placeholders, a and b, instead of one
        // match spanning "a% and %b".
        Pattern        pattern=Pattern.compile("%(.+?)%");
        StringBuffer   sb=new StringBuffer(s.length());
        Matcher        m=pattern.matcher(s);

        while (m.find()) {
            String key=m.group(1);
            // A detail that is missing yields "" from PropertyMap.getProperty, so its placeholder
            // simply disappears. Values are HTML-escaped before insertion.
            String val=escapeHtmlText(userAccount.getDetails().getProperty(key));

            // quoteReplacement is needed because a $ or \ in a user's value would otherwise be
            // read as a group reference by appendReplacement.
            m.appendReplacement(sb,Matcher.quoteReplacement(val));
        }

        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * Renders every access screen's resource text as a single line, using the app's language and
     * platform. It then adds the two fixed rules that the device-id and share-icon markup in
     * renderAccessInputPage and renderShowCodePage rely on.
     */
    private void appendCommonStyles() {
        AppConfig config=getContext().getConfig();

        AccessConfig accessConfig=config.getAccessConfig();

        StringBuilder sb=new StringBuilder();

        for (ResourceText screen : accessConfig.getScreens()) {
            appendLine(screen.render(config.getLanguage(),config.getPlatform(),RenderMode.SINGLE_LINE,sb));
        }

        appendLine("div.device-id-block { }");
        appendLine(".share-icon-float-right { float: right; overflow:hidden; }");
    }

    /**
     * The function name must match the onclick handler written by renderAccessInputPage.
     */
    private void appendShareDeviceScript() {
        appendLine("function onShareDeviceId() {");
        appendLine("    window.location.href = 'SHARE';");
        appendLine("}");
    }

    /**
     * The listener is attached only under the same allowsSkip condition that emits skip-button.
     * Otherwise getElementById would return null. The script is appended after the form, so the
     * button already exists when the script runs.
     */
    private void appendSkipScript(AccessConfig accessConfig) {
        if (allowsSkip(accessConfig)) {
            appendLine("function onSkipRegistration() {");
            appendLine("    window.location.href = 'SKIP';");
            appendLine("}");

            appendLine("document.getElementById(\"skip-button\").addEventListener(\"click\", onSkipRegistration);");
        }
    }

    /**
     * The function name must match the onclick handler written by renderShowCodePage.
     */
    private void appendShareAccessScript() {
        appendLine("function onShareAccessCode() {");
        appendLine("    window.location.href = 'SHARE';");
        appendLine("}");
    }

    /**
     * Builds the sign-up form: optional top image, title, top message, one labelled input per
     * configured form field, an optional device-id input, bottom message, and buttons. Skip is
     * shown only when allowed.
     */
    public String renderAddUserPage() {
        AppConfig config=getContext().getConfig();

        AccessConfig accessConfig=config.getAccessConfig();

        appendHead();

        appendMetaTags();
        appendBaseStyles();
        appendFontStyles();
        appendLayoutStyles();
        appendCommonStyles();
        appendThemeStyles();
        appendPageStyles();

        beginBody("user-add");

        String topImage=accessConfig.getSettings().getString("top-image");

        if (StringUtils.isNotEmpty(topImage)) {
            String s=resolveImageUrl(topImage);

            appendLine("<div class=\"image-block\"><img class=\"top-image\" src=\""+s+"\" /></div>");
        }

        NamedValueList nameValueList=accessConfig.getUsers().getStringTable("Access_Add_User_Title");
        // A missing table gives an empty title. Unlike the other pages, the title element is
        // emitted even when empty.
        String title=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "";

        appendLine(tagged("title",escapeSpacesBeforePunctuation(title)));

        appendMessageBlock(accessConfig,"Access_Add_User_Message_Top","message-top");

        appendLine("<div class=\"input-form\">");

        appendLine("<form>");

        FormFieldList userTransList=accessConfig.getTranslations();

        // Each field gets a title, an optional description and a control whose name and id are
        // "input-" plus the field key. For example, key email gives input-email.
        for (FormField entry : userTransList) {
            String fieldTitle=entry.getTitle().getFirstNonEmptyValue();

            appendLine(tagged("user-detail-title",escapeSpacesBeforePunctuation(fieldTitle)));

            if (entry.hasDescription()) {
                String desc=entry.getDescription().getFirstNonEmptyValue();

                appendLine(tagged("user-detail-description",escapeSpacesBeforePunctuation(desc)));
            }

            String key=entry.getKey();
            String name="input-"+key;
            String type=entry.getType().getValue();

            appendLine("<span class=\"input-field\">");

            // All non-list types share one input element whose type attribute is the InputType
            // value. For example, EMAIL_ADDRESS renders type="email" and TELEPHONE_NUMBER renders
            // type="tel".
            switch (entry.getType()) {
                case TEXT:

                case NUMBER:
                case EMAIL_ADDRESS:
                case TELEPHONE_NUMBER:
                case URL:
                    appendLine("  <input type=\""+type+"\" class=\"user-detail-input\" name=\""+name+"\" id=\""+name+"\" autocomplete=\"off\">");

                    break;

                case DROPDOWN_LIST:
                    appendLine("  <select class=\"user-detail-list\" name=\""+name+"\" id=\""+name+"\">");

                    for (SelectOption option : entry.getOptions()) {
                        // Reuses the title variable for each option label. The page title has
                        // already been written, so this does not change it.
                        title=option.getLabel().getFirstNonEmptyValue();

                        // An option without its own value submits its label text instead.
                        String value=option.hasValue()? option.getValue() : title;

                        appendLine("    <option value=\""+value+"\">"+title+"</option>");
                    }

                    appendLine("  </select>");

                    break;
            }

            appendLine("</span>");
        }

        // Adds a free-text device-id input only in code-required mode. This matches the
        // Button_Submit label chosen below.
        if (requiresDeviceCode(accessConfig)) {
            String label=translate("Security_Device_Id");

            appendLine(tagged("user-detail-title",label));

            appendLine("<span class=\"input-field\">");
            appendLine("<input type=\"text\" name=\"device-id\" id=\"input-device-id\" autocomplete=\"off\">");
            appendLine("</span>");
        }

        appendMessageBlock(accessConfig,"Access_Add_User_Message_Bottom","message-bottom");

        String translationKey=requiresDeviceCode(accessConfig)? "Button_Submit" : "Button_Sign_Up";
        boolean skipOption=allowsSkip(accessConfig);
        // button2 styles two side-by-side buttons (skip and submit), while button1 styles the
        // single submit button.
        String className=skipOption? "button2" : "button1";

        appendLine("");
        appendLine("<div class=\"button-block-center\">");

        if (skipOption) {
            String skip=translate("Button_Skip");

            appendLine("  <button type=\"button\" id=\"skip-button\" class=\""+className+"\">"+skip+"</button>");
        }

        String submit=translate(translationKey);

        appendLine("  <button type=\"submit\" id=\"submit-button\" class=\""+className+"\">"+submit+"</button>");
        appendLine("</div>");

        appendLine("</form>");
        appendLine("</div>");

        appendLine("<script>");
        appendSkipScript(accessConfig);
        appendLine("</script>");

        endBody();
        endDocument();

        return toHtml();
    }

    /**
     * Shows the device identifier, with a share icon, inside the configured info text, followed by
     * a numeric access-code input and a submit button.
     */
    public String renderAccessInputPage(String deviceId) {
        AccessConfig accessConfig=getContext().getConfig().getAccessConfig();

        appendHead();

        appendMetaTags();
        appendBaseStyles();
        appendFontStyles();
        appendLayoutStyles();
        appendCommonStyles();
        appendThemeStyles();
        appendPageStyles();

        beginBody("user-access");

        String topImage=accessConfig.getSettings().getString("top-image");

        if (StringUtils.isNotEmpty(topImage)) {
            String s=resolveImageUrl(topImage);

            appendLine("<div class=\"image-block\"><img class=\"top-image\" src=\""+s+"\" /></div>");
        }

        NamedValueList nameValueList=accessConfig.getUsers().getStringTable("Access_Input_Title");
        String title=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "";

        if (StringUtils.isNotEmpty(title)) {
            title=escapeSpacesBeforePunctuation(title);

            appendLine("<div class=\"title\">"+title+"</div>");
        }

        // A null or empty deviceId shows an empty code without calling dropFirst.
        String code=StringUtils.isNotEmpty(deviceId)? StringUtils.dropFirst(deviceId,2) : "";

        nameValueList=accessConfig.getUsers().getStringTable("Access_Input_Info");

        // Without an Access_Input_Info table the text is just the placeholder, so the page shows
        // only the device-id block.
        String info=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "%device-id%";

        String div=openBlock("device-id-block");
        String floatBlock=openBlock("share-icon-float-right");
        String imgName=getShareIconName();
        String img="<img src=\""+imgName+"\" />";
        String onShare="<span onclick=\"onShareDeviceId()\">"+img+"</span>";
        String shareBlock=floatBlock+onShare+closeBlock();
        String codeBlock="<span class=\"device-id\">"+code+"</span>"+closeBlock();
        // The placeholder becomes an opened device-id-block holding the floated share icon block
        // and the code span. The closeBlock inside codeBlock closes that outer block, so the two
        // opens and two closes balance.
        String s=info.replace("%device-id%",div+shareBlock+codeBlock);

        List<String> lines=StringUtils.splitLines(wrapText(s,""));

        for (String line : lines) {
            if (StringUtils.isBlank(line)) {
                appendLine("<div class=\"blank-line\">&nbsp;</div>");
            } else {
                line=escapeSpacesBeforePunctuation(line);

                appendLine("<div class=\"text-line\">"+line+"</div>");
            }
        }

        appendLine("<div class=\"input-form\">");

        appendLine("<form>");
        appendLine("<div><span class=\"input-field\"><input type=\"number\" name=\"code\" id=\"input-access-code\"></span></div>");

        String submit=translate("Button_Submit");

        appendLine("<div class=\"button-block-center\"><button type=\"submit\" id=\"submit-button\" class=\"button1\">"+submit+"</button></div>");
        appendLine("</form>");
        appendLine("</div>");

        appendLine("<div class=\"app-version\">"+getContext().getAppVersion()+"</div>");

        appendLine("<script>");
        appendShareDeviceScript();
        appendLine("</script>");

        endBody();
        endDocument();

        return toHtml();
    }

    /**
     * Shows the completion title and message, then a start button. %name% placeholders in the
     * message are filled from the user's details.
     */
    public String renderRegistrationCompletePage(UserAccount userAccount) {
        AppConfig config=getContext().getConfig();

        AccessConfig accessConfig=config.getAccessConfig();

        appendHead();

        appendMetaTags();
        appendBaseStyles();
        appendFontStyles();
        appendLayoutStyles();
        appendCommonStyles();
        appendThemeStyles();
        appendPageStyles();

        beginBody("user-registered");

        String topImage=accessConfig.getSettings().getString("top-image");

        if (StringUtils.isNotEmpty(topImage)) {
            String s=resolveImageUrl(topImage);

            appendLine("<div class=\"image-block\"><img class=\"top-image\" src=\""+s+"\" /></div>");
        }

        NamedValueList nameValueList=accessConfig.getUsers().getStringTable("Access_Registration_Completed_Title");
        String title=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "";

        if (StringUtils.isNotEmpty(title)) {
            title=escapeSpacesBeforePunctuation(title);

            appendLine("<div class=\"title\">"+title+"</div>");
        }

        nameValueList=accessConfig.getUsers().getStringTable("Access_Registration_Completed_Message");
        String s=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "";

        // With no account the message is shown with its %name% placeholders left in place.
        if (userAccount != null) {
            s=substituteUserFields(s,userAccount);
        }

        List<String> lines=StringUtils.splitLines(wrapText(s,""));

        for (String line : lines) {
            if (StringUtils.isBlank(line)) {
                appendLine("<div class=\"blank-line\">&nbsp;</div>");
            } else {
                line=escapeSpacesBeforePunctuation(line);

                appendLine("<div class=\"text-line\">"+line+"</div>");
            }
        }

        appendLine("<div class=\"input-form\">");

        appendLine("<form>");

        // Reuses s for the button label, because the message has already been appended.
        s=translate("Button_Start");

        appendLine("<div class=\"button-block-center\"><button class=\"button1\" type=\"submit\" id=\"start-button\">"+s+"</button></div>");
        appendLine("</form>");
        appendLine("</div>");

        endBody();
        endDocument();

        return toHtml();
    }

    /**
     * Shows the access code with a share icon inside the configured message. The title div is
     * emitted even when the title is empty.
     */
    public String renderShowCodePage(String accessCode) {
        AccessConfig accessConfig=getContext().getConfig().getAccessConfig();

        appendHead();

        appendMetaTags();
        appendBaseStyles();
        appendFontStyles();
        appendLayoutStyles();
        appendCommonStyles();
        appendThemeStyles();
        appendPageStyles();

        beginBody("user-access");

        NamedValueList nameValueList=accessConfig.getUsers().getStringTable("Access_Show_Code_Title");
        String title=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "";

        title=escapeSpacesBeforePunctuation(title);

        appendLine("<div class=\"title\">"+title+"</div>");

        String code=StringUtils.dropFirst(accessCode,2);

        nameValueList=accessConfig.getUsers().getStringTable("Access_Show_Code_Message");

        // Without an Access_Show_Code_Message table the text is only the placeholder, so just the
        // code block appears.
        String message=(nameValueList != null)? nameValueList.getFirstNonEmptyValue() : "%access-code%";

        // The outer block gets an empty class name. The share-icon float block sits inside it, and
        // codeBlock's closeBlock closes it.
        String div=openBlock("");
        String floatBlock=openBlock("share-icon-float-right");
        String imgName=getShareIconName();
        String img="<img src=\""+imgName+"\" />";
        String onShare="<span onclick=\"onShareAccessCode()\">"+img+"</span>";
        String shareBlock=floatBlock+onShare+closeBlock();
        String codeBlock="<span class=\"access-code\">"+code+"</span>"+closeBlock();
        String s=message.replace("%access-code%",div+shareBlock+codeBlock);

        List<String> lines=StringUtils.splitLines(wrapText(s,""));

        for (String line : lines) {
            if (StringUtils.isBlank(line)) {
                appendLine("<div class=\"blank-line\">&nbsp;</div>");
            } else {
                line=escapeSpacesBeforePunctuation(line);

                appendLine("<div class=\"text-line\">"+line+"</div>");
            }
        }

        appendLine("</div>");

        appendLine("<script>");
        appendShareAccessScript();
        appendLine("</script>");

        endBody();
        endDocument();

        return toHtml();
    }

    /**
     * Writes one user-block per account. It contains each non-empty detail value, HTML-escaped,
     * followed by the formatted registration date when one is set. Detail names are not shown.
     */
    public String renderUserListPage(UserAccountList userList) {
        appendHead();

        appendMetaTags();
        appendBaseStyles();
        appendFontStyles();
        appendLayoutStyles();
        appendCommonStyles();
        appendThemeStyles();
        appendPageStyles();

        beginBody("user-list");

        for (UserAccount userAccount : userList) {
            appendLine(openBlock("user-block"));

            for (PropertyEntry detail : userAccount.getDetails()) {
                if (StringUtils.isNotEmpty(detail.getValue())) {
                    appendLine(tagged("user-detail",escapeHtmlText(detail.getValue())));
                }
            }

            if (userAccount.hasRegistrationDate()) {
                String s=formatDate(userAccount.getRegistrationDate());

                appendLine(tagged("user-date",s));
            }

            appendLine(closeBlock());
        }

        endBody();
        endDocument();

        return toHtml();
    }

}
