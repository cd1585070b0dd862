/*
 * Mutable options for showing a dialog. The setters only store values, and the fields are false,
 * false and 0 until set.
 */
package app.dialog;

/**
 * How a dialog or popup is shown: whether it can be cancelled, whether it fills the screen, and
 * its theme.
 */
public class DialogOptions {

    private boolean cancelable;
    private boolean fullScreen;
    private int theme;

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
