package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.KeyboardFragmentApi;
import fragments.PageFragment;

/**
 * The keyboard setup screen; here a plain page with its introduction.
 */
public class SetupFragment extends PageFragment implements KeyboardFragmentApi {

    @Override
    public int getPageNumber() {
        return 101;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Keyboard_Setup_Introduction");
    }

    /**
     * The plain page shows nothing that changes with the input method.
     */
    @Override
    public void refresh() {
    }
}
