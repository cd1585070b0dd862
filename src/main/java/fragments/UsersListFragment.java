package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The users list; here a plain page with its title.
 */
public class UsersListFragment extends PageFragment {

    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    @Override
    public int getPageNumber() {
        return 20;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Menu_Users_List");
    }
}
