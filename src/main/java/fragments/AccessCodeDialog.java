/*
 * Runs the access-code prompt. onCreateDialog reads the device id from the listener, renders the
 * input page and routes every link from the page to onLink. onLink either shares the id, accepts a
 * valid code, or re-renders the page. The listener must be set before the dialog is shown, because
 * onCreateDialog calls it right away.
 */
package fragments;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.form.AccessPageRenderer;
import app.main.App;
import utils.Translator;

/**
 * Asks for the access code of this device: the access-input page with the device id, in a WebView.
 * A submitted code that the listener accepts is saved; another one is refused and the page shown
 * again. Cancel goes to the listener too.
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
    private WebView webView;
    private String deviceId;

    /**
     * The status bar height its caller passes is not used: the dialog has a window of its own.
     */
    public static AccessCodeDialog newInstance(int statusBarHeight) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        // Not cancelable, so back presses and outside touches do nothing. The dialog ends only
        // through the Cancel button or an accepted code.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setListener(AccessCodeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The device id is kept in a field, because both page rendering and the share link need it
        // later.
        deviceId = listener.getAccessCode();
        webView = PageFragment.createWebPage(requireContext(), renderPage(), this::onLink);
        return new AlertDialog.Builder(requireContext())
            .setView(webView)
            .setNegativeButton(Translator.INSTANCE.translate("Button_Cancel"), (dialog, which) -> listener.onCancel())
            .create();
    }

    private String renderPage() {
        App app = (App) requireContext().getApplicationContext();
        // The page is rendered from the App's session; the same call rebuilds it after a refused
        // code.
        return new AccessPageRenderer(app.getSession()).renderAccessInputPage(deviceId);
    }

    /**
     * The share icon ('SHARE') sends the device id; the submitted form brings the code.
     */
    private void onLink(Uri link) {
        if ("SHARE".equals(link.getLastPathSegment())) {
            PageFragment.shareText(this, deviceId);
            return;
        }
        // A submitted form arrives as a query string, so the code is read as the "code" parameter.
        // It is null when the link carries none.
        String code = link.getQueryParameter("code");
        if (code != null && listener.isCodeValid(code)) {
            // The dialog is dismissed before the listener hears of the code.
            // dismissAllowingStateLoss still works after the activity has saved its state.
            dismissAllowingStateLoss();
            listener.onCodeSaved(code);
        } else {
            // A missing or refused code reloads a freshly rendered page, which also clears what
            // was typed.
            PageFragment.loadPage(webView, renderPage());
        }
    }
}
