package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The share screen; here a plain page with its title.
 */
public class ShareFragment extends PageFragment {

    @Override
    public int getPageNumber() {
        return 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Menu_Share_App");
    }

    /**
     * Called when a permission the screen asked for was granted. The plain page has nothing to redraw.
     */
    public void refresh() {
    }
}
