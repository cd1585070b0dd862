/*
 * Holds the Android resource ids that the main activity uses to find its toolbar, drawer, fragment
 * container, content frame and navigation drawer menu groups. The fields are public, static and
 * not final, so code can read them directly and could also reassign them.
 */
package app.ui;

/**
 * Resource identifiers for Views, Toolbar, Menus, and Containers.
 */
public abstract class IdResources {

    // Toolbar & Drawer

    public static int toolbarId = R.id.toolbar;


    public static int drawerLayout = R.id.drawerLayout;

    public static int textAppearanceItem = R.id.action_text_appearance;

    public static int titleTextId = R.id.titleTextId;


    // Fragment Containers

    public static int fragmentContainer = R.id.FM_HOLDER;



    // Navigation Drawer Menu Groups

    public static int navigationContainer = R.id.nav_main_container;

    public static int primaryMenuGroup = R.id.primaryMenuGroup;

    public static int homeMenuGroup = R.id.homeMenuGroup;


    public static int shareMenuGroup = R.id.shareMenuGroup;


    public static int settingsMenuGroup = R.id.settingsMenuGroup;


    /**
     * The drawer's user add and user list items are placed in this group, and its value is the
     * security group id.
     */
    public static int usersMenuGroup = R.id.securityMenuGroup;

    public static int aboutMenuGroup = R.id.aboutMenuGroup;


    // Utility / Extra
    public static int contentFrame = R.id.contentFrame;

}
