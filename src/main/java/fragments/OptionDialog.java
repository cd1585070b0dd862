package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ui.AppActionListener;
import utils.Translator;

/**
 * A dialog that changes one settings option, given by its index in the session's option items; it
 * tells its listener which option changed. Here a plain box with a title and a close button.
 */
public abstract class OptionDialog extends DialogFragment {

    private AppActionListener listener;

    protected static <T extends OptionDialog> T withOptionRow(T dialog, int optionRow) {
        Bundle args = new Bundle();
        args.putInt("option-row", optionRow);
        dialog.setArguments(args);
        return dialog;
    }

    protected abstract String getTitleKey();

    public void setListener(AppActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
            .setTitle(Translator.INSTANCE.translate(getTitleKey()))
            .setNegativeButton(Translator.INSTANCE.translate("Button_Close"), null)
            .create();
    }
}
