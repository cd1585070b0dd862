/*
 * Implementers decide what to show when the result is false.
 */
package ui;

/**
 * Receives the outcome of the access check: true when the main content may be shown now.
 */
public interface AccessCallback {
    void onAccessResult(boolean accessAllowed);
}
