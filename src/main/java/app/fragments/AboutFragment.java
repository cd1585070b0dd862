package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragments.PageFragment;

/**
 * The about screen; here a plain page with its title.
 */
public class AboutFragment extends PageFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public int getPageNumber() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Menu_About");
    }
}
