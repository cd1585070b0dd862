/*
 * Registers the keyboard app's built-in styles in the app's screen registry from one table, then
 * adds the shared dialog styles. Each row becomes either a category heading, when its style name
 * is empty, or a style with CSS-like rule text, placed under the group in column 0, "ui" or
 * "text". Rules refer to colors by name, such as BackgroundColor or PrimaryColor, which appear as
 * rows of the ThemeColors table, and to the font name font1.
 */
package app.keyboard;

import app.screen.ScreenRegistry;

import app.util.StringUtils;

import app.access.DialogStyles;

/**
 * Abstract and static-only; it calls DialogStyles.applyStyles explicitly rather than relying on
 * inheritance.
 */
public abstract class StyleSheets extends DialogStyles {

    /**
     * Columns are group, style name, description and rule text. A row with an empty name and empty
     * rules marks a category heading, e.g. {"text", "", "Setup Screen Styles", ""}; since rows are
     * added in table order, a heading is registered just before the styles listed under it.
     */
    private static final String[][] styleRules = {
        {"ui", "ui.background", "Main Background Color", "background-color:BackgroundColor;"},
        {"ui", "ui.bar.action", "App Toolbar", "color:ActionBarIconColor; background-color:ActionBarColor;"},
        {"ui", "ui.bar.action.title", "App Toolbar Title", "font-size:18sp; font-weight:bold; color:white;"},
        {"ui", "ui.dialog", "Dialog Box", "background-color: DialogBackgroundColor;"},
        {"ui", "ui.dialog.button", "Dialog Box Button", "color: DialogButtonColor;"},
        {"ui", "ui.menu", "Menu", "font-family:font1;"},
        {"ui", "ui.tabs", "Tabs", "font-family:font1; color:TabTextColor; background-color:TabBackgroundColor;"},
        {"ui", "ui.share.button", "Share Button", "color: ShareButtonTextColor; background-color: ShareButtonColor; text-transform: uppercase;"},
        {"ui", "", "Drawer", ""},
        {"ui", "ui.drawer", "Drawer", "background-color: DrawerBackgroundColor;"},
        {"ui", "ui.drawer.item.text", "Drawer Item Text", "color: DrawerItemTextColor;"},
        {"ui", "ui.drawer.item.icon", "Drawer Item Icon", "color: DrawerItemIconColor;"},
        {"text", "body", "Body", "font-family:font1; direction:ltr; font-size:18px; font-weight:normal; color:TextColor; background-color:BackgroundColor; margin-top:15px; margin-left:4%; margin-right:4%;"},
        {"text", "body.about", "About Box", "margin-left:4%; margin-right:4%; margin-bottom:60px; color:TextColor; background-color:BackgroundColor;"},
        // Home
        {"text", "", "Home Screen Styles", ""},
        {"text", "body.home", "Home Screen", "margin-left:4%; margin-right:4%; margin-bottom:60px; color:TextColor; background-color:BackgroundColor;"},
        {"text", "div.home-image-block", "Home Image Block", "text-align: center;"},
        {"text", "img.home-image", "Home Image", "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;"},
        {"text", "div.home-title", "Home Title", "text-align: center; font-size: 120%; font-weight: bold;"},
        {"text", "div.home-introduction", "Home Introduction", "margin-top: 1.0em; font-size: 100%;"},
        {"text", "div.home-conclusion", "Home Conclusion", "margin-top: 1.0em; font-size: 100%;"},
        // Setup
        {"text", "", "Setup Screen Styles", ""},
        {"text", "body.setup", "Setup Screen", "margin-left:4%; margin-right:4%; margin-bottom:60px; color:TextColor; background-color:BackgroundColor;"},
        {"text", "div.setup-introduction", "Setup Introduction", "font-size: 100%;"},
        {"text", "div.setup-step-title", "Step Title", "margin-top: 0.7em; margin-left: -3.0%; margin-right: -3.0%; font-size: 110%; font-weight: bold; background-color: #e0e0e0; padding: 0.3em;"},
        {"text", "div.setup-step-title-padding", "Step Title Padding", "margin-top: 1.0em;"},
        {"text", "div.setup-step-info", "Step Information", "margin-top: 0.5em; font-size: 100%;"},
        {"text", "div.setup-step-note", "Step Note", "font-size: 90%;"},
        {"text", "div.setup-conclusion", "Setup Conclusion", "margin-top: 0.8em; font-size: 100%;"},
        {"text", "div.button-block-center", "Button Block", "text-align: center; margin-top: 0.6em; margin-bottom: 0.6em;"},
        {"text", "button", "Button", "color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; padding: 0 2rem; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},
        {"text", "button:focus", "Button (focused)", "outline: 0;"},
        // Chooser
        {"text", "", "Chooser Screen Styles", ""},
        {"text", "body.chooser", "Chooser Screen", "margin-left:4%; margin-right:4%; margin-bottom:60px; color:TextColor; background-color:BackgroundColor;"},
        {"text", "div.chooser-introduction", "Chooser Introduction", "margin-bottom: 0.8em;"},
        {"text", "div.chooser-item", "Chooser Item", "padding: 16px;"},
        {"text", "div.chooser-checkbox-right", "Chooser Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
        {"text", "div.chooser-checkbox-left", "Chooser Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
        // Links
        {"text", "", "Link Styles", ""},
        {"text", "a.web-link", "Web Link", "text-decoration:underline;"},
        {"text", "a.email-link", "Email Link", "text-decoration:underline;"},
        {"text", "a.tel-link", "Telephone Number Link", "text-decoration:underline;"},

    };

    /**
     * Reads one row by index and turns it into either a category or a style in the given registry.
     */
    private static void applyStyleRule(ScreenRegistry sheet, int index) {
        // see if the style-name is present
        if (StringUtils.isNullOrEmpty(styleRules[index][1])) {
            // style-name is not present - so apply name alone
            sheet.addCategory(styleRules[index][2]).setGroup(styleRules[index][0]);

        } else {
            // the style-name is present
            sheet.
                addStyle( styleRules[index][1],        // style name
                   styleRules[index][2],        // style description
                   styleRules[index][3],        // rules
                   styleRules[index][0]).setBuiltIn(true);    // group
        }
    }

    /**
     * Called first among the keyboard tables in KeyboardApp.initialize.
     */
    public static void applyStyleSheets(KeyboardApp app) {

        ScreenRegistry sheet = app.getStyleSheet();
        // Rows are applied by index in table order, which fixes the order in which headings and
        // styles are added to the registry.
        for (int i = 0; i < styleRules.length; i++) {
            applyStyleRule(sheet, i);
        }
        // The shared dialog styles are applied once the keyboard rows are in.
        DialogStyles.applyStyles(app);
    }
}
