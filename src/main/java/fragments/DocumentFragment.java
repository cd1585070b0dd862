package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a document of the app; here a plain page with the document's file name.
 */
public class DocumentFragment extends PageFragment {

    public static DocumentFragment newInstance(String filename) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPageNumber() {
        return 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        view.setText(requireArguments().getString("filename"));
        return view;
    }
}
