/*
 * Takes no arguments; it only signals that the dialog closed.
 */
package ui;

/**
 * Called once a message dialog has been closed.
 */
public interface DialogCallback {
    void onDialogClosed();
}
