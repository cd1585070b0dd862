/*
 * Base class for settings dialogs. The option index lives in the fragment arguments and is looked
 * up in the session on each use. A subclass supplies the content view and calls notifyChanged
 * whenever the value changes, which stores the value and then notifies the listener.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.main.App;
import app.settings.OptionItem;
import session.AppSession;
import ui.AppActionListener;
import utils.Translator;

/**
 * A dialog that changes one settings option, given by its index in the session's option items; it
 * tells its listener which option changed. A box with the option's title, the dialog's content and
 * a close button.
 */
public abstract class OptionDialog extends DialogFragment {

    private AppActionListener listener;

    protected static <T extends OptionDialog> T withOptionRow(T dialog, int optionRow) {
        Bundle args = new Bundle();
        // The index is kept in the arguments, so it is still available after the dialog is
        // re-created.
        args.putInt("option-row", optionRow);
        dialog.setArguments(args);
        return dialog;
    }

    protected abstract View createContentView();

    public void setListener(AppActionListener listener) {
        this.listener = listener;
    }

    protected AppSession getSession() {
        return ((App) requireActivity().getApplication()).getSession();
    }

    protected OptionItem getOptionItem() {
        // The index refers to the session's current option items, so they must not be reordered
        // while the dialog is open.
        return getSession().getOptionItems().get(requireArguments().getInt("option-row"));
    }

    protected String translate(String key) {
        return Translator.INSTANCE.translate(key);
    }

    /**
     * Stores the option's new value and tells the listener that the option changed. A dialog
     * restored after a rotation has no listener set: its activity hears it then.
     */
    protected void notifyChanged() {
        // The value is stored before the listener hears of the change, so the listener already
        // reads the new value.
        SettingsFragment.storeOption(getSession(), getOptionItem());
        // The fallback needs the host activity to implement AppActionListener.
        AppActionListener target = (listener != null) ? listener : (AppActionListener) requireActivity();
        target.onSettingsItemSelected(getOptionItem());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
            .setTitle(getOptionItem().getTitle())
            .setView(createContentView())
            .setNegativeButton(translate("Button_Close"), null)
            .create();
    }
}
