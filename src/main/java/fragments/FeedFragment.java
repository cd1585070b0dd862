package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a feed of the app; here a plain page with the feed's id.
 */
public class FeedFragment extends PageFragment {

    public static FeedFragment newInstance(String feedId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("feed-id", feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPageNumber() {
        return 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        view.setText(requireArguments().getString("feed-id"));
        return view;
    }
}
