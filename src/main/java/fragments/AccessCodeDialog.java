package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import utils.Translator;

/**
 * Asks for the access code of this device. Here a plain box showing the device id, whose only
 * button cancels, so the gate stays closed.
 */
public class AccessCodeDialog extends DialogFragment {

    public interface AccessCodeListener {
        /**
         * The device id the code is asked for.
         */
        String getAccessCode();

        void onCodeSaved(String accessCode);

        boolean isCodeValid(String accessCode);

        void onCancel();
    }

    private AccessCodeListener listener;

    public static AccessCodeDialog newInstance(int statusBarHeight) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putInt("status-bar-height", statusBarHeight);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    public void setListener(AccessCodeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
            .setMessage(listener.getAccessCode())
            .setNegativeButton(Translator.INSTANCE.translate("Button_Cancel"), (dialog, which) -> listener.onCancel())
            .create();
    }
}
