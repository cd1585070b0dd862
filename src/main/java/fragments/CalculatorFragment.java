/*
 * Builds a four-by-four calculator in code and runs it as a small state machine. The state is the
 * displayed text, the operand and operator waiting on the right-hand side, and whether the next
 * digit starts a new number. onKey updates that state for each press and calls calculate when an
 * operation is complete. Every value it shows, including partial entries and "Error", is passed to
 * the listener.
 */
package fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The calculator gate (page 5): a small calculator with digits, + - * /, = and clear. It reports
 * each value it shows to its listener, which opens the main screen on the configured code.
 */
public class CalculatorFragment extends PageFragment {

    public interface FragmentListener {
        void onCodeChanged(String currentValue);
    }

    /**
     * Laid out row by row as shown; each row becomes a horizontal layout whose buttons share its
     * width equally through weight 1.
     */
    private static final String[][] KEYS = {
        {"7", "8", "9", "/"},
        {"4", "5", "6", "*"},
        {"1", "2", "3", "-"},
        {"C", "0", "=", "+"},
    };

    private FragmentListener fragmentListener;
    private TextView display;
    // The value before the pending operator, and that operator (null when there is none)
    private BigDecimal operand;
    private String operator;
    // True when the next digit starts a new number
    private boolean newNumber = true;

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
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        display = new TextView(requireContext());
        display.setGravity(Gravity.END);
        display.setTextSize(40);
        display.setText("0");
        layout.addView(display);

        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(requireContext());
            for (final String key : row) {
                Button button = new Button(requireContext());
                button.setText(key);
                button.setOnClickListener(v -> onKey(key));
                rowLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            layout.addView(rowLayout);
        }
        return layout;
    }

    private void onKey(String key) {
        String value = display.getText().toString();
        if (Character.isDigit(key.charAt(0))) {
            // A leading "0" is replaced rather than extended, so pressing "0" then "7" shows "7".
            value = (newNumber || value.equals("0")) ? key : value + key;
            newNumber = false;
        } else if (key.equals("C")) {
            value = "0";
            operand = null;
            operator = null;
            newNumber = true;
        } else {
            // An operator or "=" first works out the pending operation.
            if (operator != null && !newNumber) {
                value = calculate(operand, operator, value);
            }
            // After "Error" both the operand and the operator are cleared, and newNumber makes the
            // next digit start afresh.
            operand = value.equals("Error") ? null : new BigDecimal(value);
            operator = (key.equals("=") || operand == null) ? null : key;
            newNumber = true;
        }
        display.setText(value);
        if (fragmentListener != null) {
            fragmentListener.onCodeChanged(value);
        }
    }

    private static String calculate(BigDecimal left, String operator, String value) {
        BigDecimal right = new BigDecimal(value);
        BigDecimal result;
        switch (operator) {
            case "+":
                result = left.add(right);
                break;
            case "-":
                result = left.subtract(right);
                break;
            case "*":
                result = left.multiply(right);
                break;
            // Only "/" reaches the default branch. Division keeps 10 decimal places rounded half
            // up, so 1 / 3 gives 0.3333333333.
            default:
                if (right.signum() == 0) {
                    return "Error";
                }
                result = left.divide(right, 10, RoundingMode.HALF_UP);
                break;
        }
        result = result.stripTrailingZeros();
        // Stripping turns 2.50 into 2.5 but 100 into 1E+2. A negative scale is set back to 0 so
        // that the text reads 100.
        return (result.scale() < 0 ? result.setScale(0) : result).toPlainString();
    }
}
