package app.ui;

/**
 * XML resources for menus and other XML-based assets.
 */
public abstract class XmlResources {

    /**
     * Main application menu resource.
     */
    public static int mainMenu = R.menu.main_menu;
}
