/*
 * Lets callers ask any keyboard screen to refresh without knowing its class.
 */
package app.keyboard;

/**
 * A keyboard screen that can redraw itself, e.g. after the text size or the input method changed.
 */
public interface KeyboardFragmentApi {
    void refresh();
}
