/*
 * Holds drawable resource ids as statics, so other code reaches the icons through one class.
 */
package app.main;

import app.ui.R;

/**
 * Drawable resources for the drawer items, the up arrows and the text appearance popup.
 */
public abstract class DrawableRes {

    /**
     * These ids are non-final and can be reassigned at run time to swap an icon; only the two
     * arrow ids are final.
     */
    public static int homeIcon = R.drawable.ic_home;

    public static int shareIcon = R.drawable.ic_share;

    public static int addUserIcon = R.drawable.ic_person_add;

    public static int userListIcon = R.drawable.ic_people;

    public static int settingsIcon = R.drawable.ic_settings;

    public static int textAppearanceIcon = R.drawable.ic_text_appearance;

    public static int aboutIcon = R.drawable.ic_info;

    public static final int LEFT_ARROW_ID = R.drawable.ic_arrow_left;

    public static final int RIGHT_ARROW_ID = R.drawable.ic_arrow_right;

    public static int appIcon = R.drawable.ic_app;

    public static int keyboardIcon = R.drawable.ic_keyboard;

    public static int primarySliderIcon = R.drawable.ic_text_size;

    public static int secondarySliderIcon = R.drawable.ic_line_spacing;
}
