package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.keyboard.KeyboardFragmentApi;
import app.ui.LayoutIds;
import fragments.PageFragment;
import utils.Translator;

/**
 * The home screen: the home texts, for now as plain text.
 */
public class HomeFragment extends PageFragment implements KeyboardFragmentApi {

    /**
     * Hears the keyboard actions of the home and setup screens, such as "setup-keyboard".
     */
    public interface KeyboardActionListener {
        void onKeyboardAction(String eventType);
    }

    private TextView textView;

    @Override
    public int getPageNumber() {
        return 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(LayoutIds.homeLayout, container, false);
        textView = new TextView(requireContext());
        layout.addView(textView);
        refresh();
        return layout;
    }

    @Override
    public void refresh() {
        Translator strings = Translator.INSTANCE;
        textView.setText(strings.translate("Keyboard_Home_Title") + "\n\n"
            + strings.translate("Keyboard_Home_Introduction") + "\n\n"
            + strings.translate("Keyboard_Home_Conclusion"));
    }
}
