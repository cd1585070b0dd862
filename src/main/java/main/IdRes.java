/*
 * The popup content view id, copied from R.id when the class loads.
 */
package main;

import app.ui.R;

/**
 * View ids of the popup layouts.
 */
public abstract class IdRes {

    public static int popupContent = R.id.popupContent;
}
