package fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import utils.Translator;

/**
 * A screen of the main container. Its page number is the activity's current page while it is
 * shown (0 means none), and picks the toolbar title.
 */
public abstract class PageFragment extends Fragment {

    public abstract int getPageNumber();

    /**
     * A plain page that shows the translated text of one string key.
     */
    protected View createTextPage(String textKey) {
        TextView view = new TextView(requireContext());
        view.setText(Translator.INSTANCE.translate(textKey));
        return view;
    }
}
