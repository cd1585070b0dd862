package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The calculator gate (page 5): it reports each value it shows to its listener, which opens the
 * main screen on the configured code. Here a plain page with its title, so the gate stays closed.
 */
public class CalculatorFragment extends PageFragment {

    public interface FragmentListener {
        void onCodeChanged(String currentValue);
    }

    private FragmentListener fragmentListener;

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public int getPageNumber() {
        return 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTextPage("Security_Calculator");
    }
}
