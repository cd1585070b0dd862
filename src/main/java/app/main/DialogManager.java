/*
 * Dismisses the dialog fragments an activity currently shows through its support fragment manager.
 */
package app.main;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Looks after the dialogs an activity shows.
 */
public class DialogManager {

    private final FragmentActivity activity;

    public DialogManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses every dialog fragment the activity shows.
     */
    public void clearDialogs() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments added directly to the activity are listed; dismissAllowingStateLoss
            // also works after the activity has saved its state, where dismiss would throw.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
