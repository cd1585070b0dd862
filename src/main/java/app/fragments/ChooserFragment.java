package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragments.PageFragment;

/**
 * The keyboard chooser; here a plain page with its introduction.
 */
public class ChooserFragment extends PageFragment {

    @Override
    public int getPageNumber() {
        return 102;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Keyboard_Chooser_Introduction");
    }
}
