/*
 * A SeekBar whose colour setters tint the track, the progress and the thumb, and whose listener
 * turns the framework's three-method interface into one callback that passes this view.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

/**
 * A seek bar with settable bar and progress colours, which reports each change of its value.
 */
public class SliderView extends SeekBar {

    /**
     * Shares its simple name with the framework interface, so inside this class the framework one
     * is written as SeekBar.OnSeekBarChangeListener.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SliderView seekBar, int progress);
    }

    public SliderView(Context context) {
        super(context);
    }

    public void setBarColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        // The thumb takes the progress colour too.
        setThumbTintList(ColorStateList.valueOf(color));
    }

    /**
     * The parameter type differs, so this overloads the inherited setter rather than overriding
     * it; a later call to the inherited one replaces this adapter.
     */
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is dropped, so the callback fires for drags and for changes made in
                // code alike.
                listener.onProgressChanged(SliderView.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
