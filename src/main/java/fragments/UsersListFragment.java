/*
 * Renders the stored users as a read-only HTML page. It opens the UsersDatabase at the location
 * taken from the app's access state and passes its users to AccessPageRenderer.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.form.AccessPageRenderer;
import app.main.App;
import app.main.UsersDatabase;

/**
 * The users list: the users kept by add user, each with its details and registration date.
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
        App app = (App) requireContext().getApplicationContext();
        // The database is read each time the view is created, so users added since the last visit
        // appear.
        UsersDatabase users = new UsersDatabase(requireContext(), app.getAccessState().getUsersDatabaseLocation());
        String html = new AccessPageRenderer(app.getSession()).renderUserListPage(users.getUsers());
        // Links are ignored; the page is display only.
        return createWebPage(requireContext(), html, link -> { });
    }
}
