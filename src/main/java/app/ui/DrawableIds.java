package app.ui;

/**
 * Drawable resources used for menu and navigation icons.
 */
public abstract class DrawableIds {

    /**
     * Icon for the keyboard setup menu item.
     */
    public static int setupIcon = R.drawable.ic_keyboard_list_50;

    /**
     * Icon set for the primary menu group.
     */
    public static int chooserIcon = R.drawable.ic_settings_input_component_50;
}
