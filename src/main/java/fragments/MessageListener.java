/*
 * Receives the button that closed a MessageFragment.
 */
package fragments;

import app.access.DialogButton;

public interface MessageListener {
    void onButtonClick(MessageFragment messageFragment, DialogButton command);
}
