/*
 * Supplies the English text for the app's user-interface strings. A table of key and text pairs is
 * walked once by applyStringResources, which registers each text under its key in the app's
 * translations with the language code "en". Keys group the strings by screen, such as menus,
 * buttons, access, settings, sharing, the home and setup screens and the keyboard chooser, and
 * other code looks texts up by these keys. Texts may hold the token %app-name%, which is stored
 * exactly as written here; only English is added by this code.
 */
package app.keyboard;

/**
 * Abstract with only static members, so it is used through its class name and never instantiated.
 */
public abstract class StringResources {
    /**
     * Each row is {key, English text}. Keys must stay unique and match the names the screens ask
     * for. The same text may appear under several keys, such as "Settings" for both the menu item
     * and the settings title, and each key is stored on its own. Escaped quotes inside texts, as
     * in the setup steps, become plain quote characters in the stored string.
     */
    private static final String[][] stringPairs = {
        // Menu items
        {"Menu_Home",                           "Home"},
        {"Menu_Settings",                       "Settings"},
        {"Menu_About",                          "About"},
        {"Menu_Share_App",                      "Share App"},
        {"Menu_Text_Appearance",                "Text Appearance"},
        // Buttons
        {"Button_OK",                           "OK"},
        {"Button_Yes",                          "Yes"},
        {"Button_No",                           "No"},
        {"Button_Close",                        "Close"},
        {"Button_Cancel",                       "Cancel"},
        {"Button_Submit",                       "Submit"},
        {"Button_Sign_Up",                      "Sign Up"},
        {"Button_Skip",                         "Skip"},
        {"Button_Start",                        "Start"},
        // Access and users
        {"Menu_Users_Add",                      "Add User"},
        {"Menu_Users_List",                     "Users"},
        {"Security_Device_Id",                  "Device ID"},
        {"Security_Calculator",                 "Calculator"},
        {"Security_Set_PIN",                    "Choose a PIN"},
        {"Security_Enter_PIN",                  "Enter the PIN"},
        // Settings
        {"Settings_Title",                      "Settings"},
        {"Settings_Category_Interface",         "User Interface"},
        {"Settings_Interface_Language",         "Language"},
        {"Settings_Layout_Direction",           "Layout direction"},
        {"Settings_Layout_Direction_LTR",       "Left to Right"},
        {"Settings_Layout_Direction_RTL",       "Right to Left"},
        {"Settings_Layout_Direction_Interface_Language","Direction of interface language"},
        {"Settings_Layout_Direction_Text",      "Direction of current text"},
        {"Settings_Keep_Screen_On",             "Keep screen on"},
        {"Settings_Share_Usage_Data",           "Share usage data"},
        {"Settings_Resize_Keyboard",            "Resize Keyboard"},
        {"Settings_Resize_Drag_The_Keyboard",   "Drag the keyboard to resize the height"},
        {"Settings_Resize_Rotate_the_Device",   "Rotate the device to adjust portrait and landscape"},
        {"Settings_Resize_Reset_To_Defaults",   "Reset to Defaults"},
        {"Settings_Landscape",                  "Landscape"},
        {"Settings_Portrait",                   "Portrait"},
        // Share Apk File
        {"Share_Apk_File",                      "Share App Installer File"},
        {"Share_Apk_File_Via",                  "Share App via"},
        // Share App Link
        {"Share_App_Link",                      "Share Link to App on Google Play"},
        {"Share_App_Link_Recommend",            "I can recommend this app:"},
        {"Share_App_Link_Via",                  "Share Link via"},
        // Keyboard Home
        {"Keyboard_Home_Title",                 "%app-name%"},
        {"Keyboard_Home_Introduction",          "To start using the keyboard, please follow the instructions on the Setup page:"},
        {"Keyboard_Home_Set_Up_Keyboard_Button","Set Up Keyboard"},
        {"Keyboard_Home_Conclusion",            "After you have set up the keyboard, you can use it to type in other apps such as WhatsApp, Gmail and Facebook."},
        // Keyboard Setup
        {"Keyboard_Setup_Title",                "Set Up Keyboard"},
        {"Keyboard_Setup_Introduction",         "To set up the keyboard, please do the following:"},
        // Android
        {"Keyboard_Setup_Step_1",               "Step 1"},
        {"Keyboard_Setup_Step_2",               "Step 2"},
        {"Keyboard_Setup_Step_3",               "Step 3"},
        {"Keyboard_Setup_Choose_Info",          "Choose which keyboard layouts to include:"},
        {"Keyboard_Setup_Choose_Keyboards_Button",          "Choose Keyboards"},
        {"Keyboard_Setup_Enable_Info",          "Enable %app-name% on your device."},
        {"Keyboard_Setup_Enable_Keyboard_Button",           "Enable Keyboard"},
        {"Keyboard_Setup_Enable_Note",          "Android will warn you that this input method could be dangerous. Please do not worry; this keyboard does not collect any of your personal data."},
        {"Keyboard_Setup_Change_Info",          "Change the current keyboard to be %app-name%."},
        {"Keyboard_Setup_Change_Keyboard_Button","Change Keyboard"},
        {"Keyboard_Setup_Conclusion",           "You can now use the keyboard to type in other apps such as WhatsApp, Gmail and Facebook."},
        // IOS - Setup
        {"Keyboard_IOS_Setup_Introduction",     "To start using the keyboard, please do the following:"},
        {"Keyboard_IOS_Setup_Choose_Info",      "Choose one or more keyboards to use:"},
        {"Keyboard_IOS_Setup_Enable_Info",      "Enable keyboards."},
        {"Keyboard_IOS_Setup_Enable_Step_1",    "1. Open \"%app-name%\" Settings (button above) and select \"Keyboards\""},
        {"Keyboard_IOS_Setup_Enable_Step_2",    "2. Enable \"%app-name%\""},
        {"Keyboard_IOS_Setup_Enable_Step_3",    "3. Enable \"Allow Full Access\""},
        {"Keyboard_IOS_Setup_Enable_Note",      "iOS will warn you that this input method can allow access to sensitive information. Please do not worry; this keyboard does not collect any of your personal data."},
        {"Keyboard_Setup_Use_Info",             "Use %app-name% keyboards:"},
        {"Keyboard_IOS_Setup_Conclusion",       "To start using keyboards in any app, tap the Globe icon in the iOS keyboard.  If you have multiple keyboards installed, you can tap and hold the Globe icon to see a menu of available keyboards."},
        // Keyboard Chooser
        {"Keyboard_Chooser_Title",              "Choose Keyboards"},
        {"Keyboard_Chooser_Introduction",       "Choose one or more keyboards to use:"},
    };

    /**
     * Called last in KeyboardApp.initialize, after the styles, theme colors and default settings;
     * it adds strings and returns nothing.
     */
    public static void applyStringResources(KeyboardApp app) {
        // Every row is handled the same way, so adding a string needs only a new table row.
        for (String[] p : stringPairs) {
            // Column 0 is the lookup key; column 1 is the English text.
            String key = p[0];
            // getOrAddLanguage takes the string key, not a language code; addString then records
            // column 1 under the language code "en" on the entry it returns.
            app.getTranslations().
                getOrAddLanguage(key).
                addString("en", p[1]);
        }
    }
}
