/*
 * Carries the contents, buttons and listener of one MessageFragment.
 */
package fragments;

import java.util.EnumSet;

import app.access.DialogButton;
import app.util.StringUtils;

/**
 * What a message dialog shows: title, text and buttons, and who hears the button press.
 */
public class MessageArgs {

    private final String title;
    private final String message;
    /**
     * Unless setButtons changes it, the dialog shows OK alone.
     */
    private EnumSet<DialogButton> buttons = EnumSet.of(DialogButton.OK);
    private MessageListener listener;

    public MessageArgs(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        // A null or empty title leaves the dialog without a title bar.
        return StringUtils.isNotEmpty(title);
    }

    public String getMessage() {
        return message;
    }

    public EnumSet<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(EnumSet<DialogButton> buttons) {
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Every message is written to the log as well.
     */
    public boolean isLogEnabled() {
        return true;
    }
}
