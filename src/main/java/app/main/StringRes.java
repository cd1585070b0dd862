/*
 * Resource ids of the two texts the drawer toggle announces when opened or closed.
 */
package app.main;

import app.ui.R;

/**
 * String resources for the drawer toggle's accessibility texts.
 */
public abstract class StringRes {

    public static final int DRAWER_OPEN_ID = R.string.drawer_open;

    public static final int DRAWER_CLOSE_ID = R.string.drawer_close;
}
