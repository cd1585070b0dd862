/*
 * Registers a fixed table of themed style sheet entries for the settings screens, message boxes
 * and user account screens into the AppConfig style sheet. Each row holds a code, a display name
 * and CSS text, and a row with an empty code opens a named category instead. applyStyles walks the
 * rows in table order, so each category call comes just before the styles listed under it. A style
 * whose code already exists is updated in place rather than added again. Colour words such as
 * TitlesColor are left in the CSS exactly as written here.
 */
package app.access;

import app.resources.ResourceScope;
import app.screen.ResourceText;
import app.util.StringUtils;
import app.base.AppConfig;
import java.util.EnumSet;

public abstract class DialogStyles {

	/**
	 * Each row is {resource code, display name, CSS text}, and row order sets the order of the
	 * addCategory and addStyle calls. Two rows may share a display name, as the left and right
	 * Settings Checkbox rows do, because existing styles are looked up by code.
	 */
	private static final String[][] STYLES = {

			// Settings dialog
			{ "", "Settings", "" },
			{ "body.settings", "Settings Body", "margin-top: 6px; margin-bottom: 60px; margin-left: 0; margin-right: 0; background-color: BackgroundColor; font-size: 16px;" },
			{ "body.settings-list", "Settings List Body", "margin-top: 6px; margin-bottom: 6px; margin-left: 3px; margin-right: 3px; background-color: DialogBackgroundColor; font-size: 16px;" },
			{ "div.settings-category", "Settings Category", "color: TitlesColor; font-weight:bold; margin-top:12px; margin-left: 6px; margin-right: 6px;" },
			{ "div.settings-item", "Settings Item", "padding: 16px;" },
			{ "div.settings-separator", "Settings Separator", "border-top: 1px solid SettingsSeparatorColor;" },
			{ "div.settings-title", "Settings Item Title", "color: SettingsTitleColor;" },
			{ "div.settings-summary", "Settings Item Summary", "color: SettingsSummaryColor; font-size: 90%; margin-top: 2px;" },
			{ "div.settings-checkbox-right", "Settings Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			{ "div.settings-checkbox-left", "Settings Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			{ "div.settings-list-title", "Settings List Title", "color: TitlesColor; font-size: 20px; font-weight:bold; margin-top:12px; margin-bottom: 16px;" },
			{ "div.settings-list-entry", "Settings List Entry", "margin-top: 16px; margin-bottom: 16px;" },
			{ "div.settings-list-entry-name", "Settings List Entry Name", "color: SettingsTitleColor; overflow:hidden; font-size: 18px; margin-top: 6px;" },
			{ "div.settings-radio-left", "Settings Radio Button", "float:left; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			{ "div.settings-radio-right", "Settings Radio Button", "float:right; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },

			// Message dialog
			{ "", "Message Box", "" },
			{ "body.message", "Message Box Body", "margin: 0; background-color: DialogBackgroundColor; font-size: 16px;" },
			{ "div.message-title", "Message Box Title", "padding-left:20px; padding-right:20px; padding-bottom:8px; color: TitlesColor; font-weight:bold; font-size: 125%;" },
			{ "div.message-text", "Message Box Text", "padding-left:20px; padding-right:20px; color: TextColor; font-size: 100%;" },
			{ "div.message-checkbox", "Message Box Checkbox Block", "padding-left:20px; padding-right:20px; padding-top:24px; padding-bottom:12px;" },
			{ "div.message-checkbox-caption", "Message Box Checkbox Caption", "color: TextColor; font-size: 100%; overflow: hidden;" },
			{ "div.message-checkbox-left", "Message Box Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 1px; margin-right: 3px; margin-top: 0px;" },
			{ "div.message-checkbox-right", "Message Box Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 1px; margin-top: 0px;" },
			{ "div.message-footer", "Message Box Footer", "position: absolute; bottom: 0; margin: 0; min-height: 52px; width: 100%;" },
			{ "button.message-button", "Message Box Button", "color: TitlesColor; background-color: transparent; font-weight: bold; letter-spacing: .08929em; text-transform: uppercase; height: 36px; min-width: 64px; vertical-align: middle; border: none; outline: none; padding: 0 16px;" },

			// User accounts
			{ "", "User Accounts", ""},
			{ "ui.user-account.background", "User Accounts Background","background-color: BackgroundColor; " } ,
			{ "ui.user-account.title", "User Accounts Title","color: TitlesColor; " } ,
			{ "ui.user-account.text", "User Accounts Text","color: TextColor; " } ,
			{ "ui.user-account.hint", "User Accounts Hint", "color: HintColor; " },
			{ "ui.user-account.button.major", "User Accounts Major Button", "color: ShareButtonTextColor; background-color: ShareButtonColor; text-transform: uppercase;" },
			{ "ui.user-account.button.minor", "User Accounts Minor Button", "color: TextColor;" },
	};

	/**
	 * getStyleSheet() is called on the given AppConfig without a null check. On a second run,
	 * content is refreshed through findStyle for rows that have a code, and addCategory is called
	 * again for each category row.
	 */
	protected static void applyStyles(AppConfig appConfig) {

		for (String[] prop : STYLES) {

			// A new set is built for every row, so no two entries are handed the same EnumSet
			// instance; each set holds only APP_LEVEL.
			EnumSet<ResourceScope> resourceScopes = EnumSet.noneOf(ResourceScope.class);
			resourceScopes.add(ResourceScope.APP_LEVEL);

			String resourceCode = prop[0];
			// Both mime type and content type are the fixed string "text". mimeType is used only
			// when a style is newly added.
			String mimeType = "text";
			String contentType = "text";
			String resourceName = prop[1];
			String content = prop[2];
			ResourceText resourceText;

			if (StringUtils.isNotEmpty(resourceCode)) {
				// A style found by code keeps its existing object and only has its content
				// replaced; this code does not touch its name or mime type.
				resourceText = appConfig.getStyleSheet().findStyle(resourceCode);
				if (resourceText != null) {
					resourceText.setContent(content);
				}
				else {
					resourceText = appConfig.getStyleSheet().addStyle(resourceCode, resourceName, content, mimeType);
				}
				// This is applied to both found and newly added styles, but not to category rows.
				resourceText.setThemed(true);
			}
			else {
				// Rows without a code start a new category
				resourceText = appConfig.getStyleSheet().addCategory(resourceName);
			}

			// This runs for category rows and style rows alike, so every row ends with content
			// type "text" and the APP_LEVEL scope.
			resourceText.setContentType(contentType);
			resourceText.setScopes(resourceScopes);

		}
	}

}
