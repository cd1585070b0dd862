package app.ui;

/**
 * Layout resource identifiers for main activity and fragments.
 */
public abstract class LayoutIds {

    /**
     * Main activity layout.
     */
    public static int mainLayout = R.layout.main_layout;

    /**
     * Fragment layout for the home fragment.
     */
    public static int homeLayout = R.layout.fragment_home;
}
