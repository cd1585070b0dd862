package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Sets a PIN (mode 1) or asks for it (mode 2); here a plain page. Its listener hears the result:
 * 1 opens add user, 2 the users list, and a close request finishes the activity.
 */
public class PinEntryFragment extends Fragment {

    public interface PinListener {
        void onDialogResult(int resultId);

        void onCloseRequest();
    }

    public static PinEntryFragment newInstance(int mode) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(requireContext());
    }
}
