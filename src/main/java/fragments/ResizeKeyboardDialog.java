/*
 * Builds a dialog body in code that scales the keyboard height in the current orientation as a
 * percentage of that orientation's default. The slider's starting position comes from the stored
 * height, and each move writes a new height through InAppKeyboardHandler. Every change refreshes
 * the label and reports through notifyChanged. The reset button writes both orientation defaults
 * directly through KMManager.
 */
package fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyman.engine.KMManager;

import app.keyboard2.InAppKeyboardHandler;
import helpers.GraphicsUtils;
import widget.SliderView;

/**
 * Changes the keyboard height: a slider from half to one and a half times the default height of
 * the current orientation, the height label of both orientations, and a button that puts both
 * heights back to their defaults.
 */
public class ResizeKeyboardDialog extends OptionDialog {

    /**
     * Created in createContentView; updateHeightLabel depends on it, so the label can only be
     * updated after the view exists.
     */
    private TextView heightLabel;

    public static ResizeKeyboardDialog newInstance(int optionRow) {
        return withOptionRow(new ResizeKeyboardDialog(), optionRow);
    }

    @Override
    protected View createContentView() {
        final Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = GraphicsUtils.dpToPx(context, 20);
        layout.setPadding(padding, padding, padding, 0);

        TextView hint = new TextView(context);
        hint.setText(translate("Settings_Resize_Rotate_the_Device"));
        layout.addView(hint);

        heightLabel = new TextView(context);
        layout.addView(heightLabel);

        final SliderView slider = new SliderView(context);
        slider.setMin(50);
        slider.setMax(150);
        // Percent of the default, using integer division: a stored 450 with a default of 300 gives
        // 150, and a stored 200 gives 66.
        slider.setProgress(InAppKeyboardHandler.getKeyboardHeight(context) * 100 / getDefaultHeight(context));
        slider.setOnSeekBarChangeListener(new SliderView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SliderView seekBar, int progress) {
                // The reverse calculation: a default of 300 at progress 75 stores 225. The default
                // is read on every change, so it follows the orientation the device is in at that
                // moment.
                InAppKeyboardHandler.setKeyboardHeight(context, getDefaultHeight(context) * progress / 100);
                onHeightChanged();
            }
        });
        layout.addView(slider);

        Button reset = new Button(context);
        reset.setText(translate("Settings_Resize_Reset_To_Defaults"));
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KMManager.applyKeyboardHeight(context, KMManager.KeyboardHeight_Context_Portrait_Default,
                    Configuration.ORIENTATION_PORTRAIT);
                KMManager.applyKeyboardHeight(context, KMManager.KeyboardHeight_Context_Landscape_Default,
                    Configuration.ORIENTATION_LANDSCAPE);
                // Both stored heights are now their defaults, so 100 percent is correct for
                // whichever orientation is current.
                slider.setProgress(100);
                onHeightChanged();
            }
        });
        layout.addView(reset);

        // Fills the label once for the opening state; later updates come from onHeightChanged.
        updateHeightLabel();
        return layout;
    }

    private static int getDefaultHeight(Context context) {
        return InAppKeyboardHandler.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
            ? KMManager.KeyboardHeight_Context_Landscape_Default : KMManager.KeyboardHeight_Context_Portrait_Default;
    }

    private void updateHeightLabel() {
        heightLabel.setText(InAppKeyboardHandler.formatHeightLabel(requireContext(),
            translate("Settings_Portrait"), translate("Settings_Landscape")));
    }

    private void onHeightChanged() {
        updateHeightLabel();
        notifyChanged();
    }
}
