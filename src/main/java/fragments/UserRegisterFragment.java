package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Registers a user (page 24, the registration gate) or adds one (page 22); here a plain page with
 * its title. It offers no way through yet, so the registration gate stays closed.
 */
public class UserRegisterFragment extends PageFragment {

    public interface UserRegisterListener {
        /**
         * Returns the value an entered field must match, or null when nothing is checked.
         */
        String onValidate(String field);

        void onFinish();

        void onSkip();
    }

    private UserRegisterListener listener;

    public static UserRegisterFragment newInstance(int pageNumber) {
        UserRegisterFragment fragment = new UserRegisterFragment();
        Bundle args = new Bundle();
        args.putInt("page-number", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(UserRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPageNumber() {
        return requireArguments().getInt("page-number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Menu_Users_Add");
    }
}
