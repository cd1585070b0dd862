/*
 * Builds an AlertDialog from a MessageArgs and passes the OK press to the args' listener.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.access.DialogButton;
import utils.Translator;

/**
 * A message box with title, text and an OK button. It cannot be cancelled, so its listener always
 * hears how it was closed.
 */
public class MessageFragment extends DialogFragment {

    private MessageArgs messageArgs;

    public static MessageFragment newInstance(MessageArgs messageArgs) {
        MessageFragment fragment = new MessageFragment();
        fragment.messageArgs = messageArgs;
        // Not cancelable, so back presses and outside touches cannot close it without a button.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
            .setMessage(messageArgs.getMessage());
        if (messageArgs.hasTitle()) {
            builder.setTitle(messageArgs.getTitle());
        }
        // OK is added only when the args' button set contains it.
        if (messageArgs.getButtons().contains(DialogButton.OK)) {
            builder.setPositiveButton(Translator.INSTANCE.translate("Button_OK"),
                (dialog, which) -> onButtonClick(DialogButton.OK));
        }
        return builder.create();
    }

    private void onButtonClick(DialogButton button) {
        MessageListener listener = messageArgs.getListener();
        // Without a listener the press only closes the dialog, as AlertDialog buttons do.
        if (listener != null) {
            listener.onButtonClick(this, button);
        }
    }
}
