/*
 * Plain holder returned by addSliderRow, pairing a row's slider with the label that shows its
 * value; both stay null until set.
 */
package app.navigation;

import android.widget.TextView;

import widget.SliderView;

public class SliderRow {
  private SliderView seekBar;
  private TextView label;

  public SliderView getSeekBar() {
    return seekBar;
  }

  public void setSeekBar(SliderView seekBar) {
    this.seekBar = seekBar;
  }

  public TextView getLabel() {
    return label;
  }

  public void setLabel(TextView label) {
    this.label = label;
  }

  public SliderRow() {
  }
}
