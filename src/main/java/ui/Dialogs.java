/*
 * Shows a spinner dialog at once; the constructor is private, so callers keep the object from
 * create to call dismiss.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A progress dialog, shown as soon as it is created, until dismiss is called.
 */
public class Dialogs {

    private final Dialog dialog;

    private Dialogs(Dialog dialog) {
        this.dialog = dialog;
    }

    public static Dialogs create(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back presses and outside taps cannot close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
        return new Dialogs(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
