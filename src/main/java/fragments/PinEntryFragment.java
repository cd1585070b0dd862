/*
 * Shows a PIN page built in code that either stores a new PIN (mode 1) or checks an entered one
 * against the stored PIN (mode 2), then replaces the page's contents with a small menu. The mode
 * is passed in the fragment arguments by newInstance and is read again each time it is needed. The
 * listener is the host context, taken in onAttach, and it receives every button result. page and
 * input are created in onCreateView, and onPinEntered reuses the same layout for the menu.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.access.PreferenceMap;
import app.main.App;
import utils.Translator;

/**
 * Sets a PIN (mode 1) or asks for it (mode 2). Once it is set or matched, the page offers add user
 * (result 1) and the users list (result 2) to its listener, the activity; close asks it to finish.
 */
public class PinEntryFragment extends Fragment {

    /**
     * The host implements this; onAttach casts the context to it, so a host that does not
     * implement it fails with ClassCastException on attach.
     */
    public interface PinListener {
        void onDialogResult(int resultId);

        void onCloseRequest();
    }

    private PinListener listener;
    private LinearLayout page;
    private EditText input;

    /**
     * Any mode other than 1 behaves as mode 2: it shows the Security_Enter_PIN prompt and checks
     * against the stored PIN.
     */
    public static PinEntryFragment newInstance(int mode) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PinListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(requireContext());
        prompt.setText(translate(getMode() == 1 ? "Security_Set_PIN" : "Security_Enter_PIN"));
        page.addView(prompt);
        input = new EditText(requireContext());
        // Digits only, shown masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        page.addView(input);
        addButton("Button_OK", v -> onPinEntered());
        addButton("Button_Close", v -> listener.onCloseRequest());
        return page;
    }

    private int getMode() {
        return requireArguments().getInt("mode");
    }

    private String translate(String key) {
        return Translator.INSTANCE.translate(key);
    }

    private void addButton(String textKey, View.OnClickListener onClick) {
        Button button = new Button(requireContext());
        button.setText(translate(textKey));
        button.setOnClickListener(onClick);
        page.addView(button);
    }

    /**
     * The session's preferences, which outlive the process; the PIN is kept there.
     */
    private PreferenceMap getPreferences() {
        return ((App) requireContext().getApplicationContext()).getSession().getConfig().getPreferenceMap();
    }

    /**
     * An empty entry does nothing; in mode 1 the entry becomes the PIN, in mode 2 a wrong one is
     * cleared. A set or matched PIN leads to the choice of add user or users list.
     */
    private void onPinEntered() {
        String pin = input.getText().toString();
        if (pin.isEmpty()) {
            return;
        }
        if (getMode() == 1) {
            getPreferences().putString("pin", pin);
        } else if (!pin.equals(getPreferences().getString("pin", ""))) {
            input.setText("");
            return;
        }
        // Clears the prompt, the field and the buttons so the same page holds only the menu; input
        // stays referenced but is no longer shown.
        page.removeAllViews();
        addButton("Menu_Users_Add", v -> listener.onDialogResult(1));
        addButton("Menu_Users_List", v -> listener.onDialogResult(2));
        addButton("Button_Close", v -> listener.onCloseRequest());
    }
}
