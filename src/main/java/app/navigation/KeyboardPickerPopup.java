package app.navigation;

import app.util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.access.TextAlignment;
import app.main.BaseDrawerActivity;
import app.main.DrawableRes;
import main.IdRes;

import widget.LabelView;
import widget.SliderView;
import widget.ThemeButton;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import helpers.GraphicsUtils;
import app.base.AppConfig;
import session.AppSession;
import app.colors.Theme;

/**
 * Builds and shows a keyboard settings popup under an anchor: optional primary and secondary
 * slider rows, list rows, and a row of theme buttons, all added into the inflated layout's content
 * container. showOptions adds up the popup height as each section is added, then positionPopup
 * clamps it to the screen and showPopup opens it. Changes go to the host activity, which the
 * constructor requires to implement PickerCallback. Each slider move is reported at once, and a
 * theme click saves the theme name in the config before notifying. Subclasses supply the layout
 * resource and may override positioning and colors.
 */
public abstract class KeyboardPickerPopup {

  /**
   * createButton uses LinearLayout params for layoutStart and RelativeLayout params otherwise.
   */
  protected final int layoutStart = 0;
  protected final int layoutEnd = 1;

  /**
   * Implemented by the host activity. Slider callbacks receive the raw progress (the secondary one
   * is displayed divided by 100); onThemeSelected fires only when a different theme was chosen.
   */
  public interface PickerCallback {
    void onPrimaryChanged(int newValue);

    void onSecondaryChanged(int newValue);

    void onThemeSelected();
  }

  private final BaseDrawerActivity host;
  private final AppSession appState;
  private final PickerCallback listener;
  /**
   * Null when no popup is open; set by showPopup and cleared by dismiss, including when the window
   * closes itself.
   */
  private PopupWindow popupWindow = null;
  /**
   * Initial primary slider position and label value, read in showOptions; it is not updated as the
   * slider moves.
   */
  private int currentValue;
  /**
   * Assigned by showOptions only when the matching slider is shown; updateLabel writes valueLabel
   * and updateFloatLabel writes floatValueLabel.
   */
  private TextView valueLabel;
  private TextView floatValueLabel;
  /**
   * Anchor height in pixels, used by positionPopup for the vertical offset and the height clamp.
   */
  private int anchorHeight;
  private int popupWidth;

  public KeyboardPickerPopup(BaseDrawerActivity context, final AppSession appState) {
    host = context;
    this.appState = appState;

    try {
      // If the host does not implement PickerCallback, the cast fails and is rethrown with a
      // message naming the host.
      listener = (PickerCallback) context;
    }
    catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement PickerCallback");
    }
  }

  private void applyLayoutDirection(SliderView seekBar) {
    seekBar.setLayoutDirection(getLayoutDirection());
  }

  private void updateFloatLabel(int progress) {
    // Locale.US fixes the decimal separator to a dot: progress 125 becomes "1.25" and 5 becomes
    // "0.05".
    String formatted = String.format(Locale.US, "%.2f", progress / 100.0);
    floatValueLabel.setText(formatted);
  }

  private void updateLabel(int progress) {
    valueLabel.setText(Integer.toString(progress));
  }

  private int addThemeSection(int popupWidth, LinearLayout layout, PickerModel model) {
    List<Theme> list = getConfig().getThemes();
    // Theme buttons appear only when there are at least two themes.
    if (list.size() > 1) {
      // The top gap is larger when category rows come before the theme row.
      int topMargin = model.hasCategories() ? dpToPx(16) : dpToPx(10);
      int bottomMargin = dpToPx(12);
      int optionHeight = 0;
      LinearLayout.LayoutParams layoutParams;
      LinearLayout row = new LinearLayout(host);
      layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(0, topMargin, 0, bottomMargin);
      row.setLayoutParams(layoutParams);
      row.setOrientation(LinearLayout.HORIZONTAL);
      layout.addView(row);

      int buttonLeftPadding = dpToPx(4);
      int buttonRightPadding = dpToPx(4);
      // This mixes units: 16dp and 10dp plus 12 raw pixels.
      int horizontalMargin = dpToPx(16) + 12 + dpToPx(10);
      // The width is shared equally after margins, then reduced by 4dp padding on each side. At
      // density 1, with popupWidth 900 and 3 themes: (900 - 38) / 3 = 287, then 279.
      int buttonWidth = ((popupWidth - horizontalMargin) / list.size());
      buttonWidth = buttonWidth - buttonLeftPadding - buttonRightPadding;
      int buttonTopPadding = dpToPx(4);
      int buttonBottomPadding = dpToPx(4);
      int buttonHeight = dpToPx(40);
      // Height added to the popup, e.g. 4 + 40 + 16 + 12 + 4 = 76dp with categories, or 70dp
      // without.
      optionHeight = buttonTopPadding + buttonHeight + topMargin + bottomMargin + buttonBottomPadding;

      Iterator<Theme> iterator = list.iterator();
      while (iterator.hasNext()) {
        Theme theme = iterator.next();
        ThemeButton newButton =
          createButton(buttonWidth, buttonHeight, buttonTopPadding, buttonRightPadding, layoutStart);
        addThemeButton(row, newButton, theme.getName());
      }
      return optionHeight;
    } else {
      // With one theme or none, only a spacer row with a 20dp top margin is added, and no height
      // is counted for it.
      LinearLayout.LayoutParams layoutParams;
      LinearLayout row = new LinearLayout(host);
      layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(0, dpToPx(20), 0, 0);
      row.setLayoutParams(layoutParams);
      layout.addView(row);
      return 0;
    }
  }

  private int addAppRow(final ViewGroup addToView, int appTop, AppItem app) {
    int rowHeight = dpToPx(48);
    LinearLayout row = new LinearLayout(this.getContext());
    LinearLayout.LayoutParams params =
      new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
    row.setLayoutParams(params);
    row.setPadding(dpToPx(10), appTop, dpToPx(10), 0);
    row.setOrientation(LinearLayout.HORIZONTAL);

    ImageView icon = new ImageView(this.getContext());
    icon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(36), LinearLayout.LayoutParams.MATCH_PARENT));
    icon.setPadding(dpToPx(6), 0, dpToPx(6), 0);
    icon.setImageResource(DrawableRes.appIcon);
    icon.setColorFilter(this.getTextColor());

    LabelView appName = new LabelView(this.getContext());
    appName.setAppDefinition(appState);
    appName.setBorder(true);
    appName.setAlignment(TextAlignment.CENTER);

    throw null;
  }

  private int addKeyboardRow(final ViewGroup addToView, int keyTop, KeyboardItem keyboardItem) {

    int rowHeight = dpToPx(48);
    LinearLayout row = new LinearLayout(this.getContext());
    LinearLayout.LayoutParams params =
      new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
    row.setLayoutParams(params);
    row.setPadding(dpToPx(10), keyTop, dpToPx(10), 0);
    row.setOrientation(LinearLayout.HORIZONTAL);

    ImageView icon = new ImageView(this.getContext());
    icon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(36), LinearLayout.LayoutParams.MATCH_PARENT));
    icon.setPadding(dpToPx(6), 0, dpToPx(6), 0);
    icon.setImageResource(DrawableRes.keyboardIcon);
    icon.setColorFilter(this.getTextColor());

    LabelView keyboardName = new LabelView(this.getContext());
    keyboardName.setAppDefinition(appState);
    keyboardName.setBorder(true);
    keyboardName.setAlignment(TextAlignment.CENTER);

    throw null;
  }

  /**
   * Builds icon, slider and value label in one horizontal row, appends it to addToView, and
   * returns the slider and label for the caller to wire up.
   */
  private SliderRow addSliderRow(ViewGroup addToView, int iconDrawable, int topPadding) {
    LinearLayout row = new LinearLayout(this.getContext());
    LinearLayout.LayoutParams layoutParams =
      new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    row.setLayoutParams(layoutParams);
    row.setPadding(dpToPx(10), topPadding, dpToPx(10), 0);
    row.setOrientation(LinearLayout.HORIZONTAL);

    ImageView icon = new ImageView(this.getContext());
    icon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(36), LinearLayout.LayoutParams.MATCH_PARENT));
    icon.setPadding(dpToPx(6), 0, dpToPx(6), 0);
    icon.setImageResource(iconDrawable);
    icon.setColorFilter(this.getTextColor());

    SliderView slider = new SliderView(this.getContext());
    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    // Zero width with weight 1 lets the slider take whatever space the fixed 36dp icon and the
    // wrap-content label leave.
    layoutParams.weight = 1;
    layoutParams.setMargins(0, 0, 0, 0);
    slider.setLayoutParams(layoutParams);
    slider.setPadding(dpToPx(2), dpToPx(8), dpToPx(2), dpToPx(8));
    slider.setBarColor(getBarColor());
    slider.setProgressColor(getProgressColor());

    // The slider direction follows the layout-direction preference.
    applyLayoutDirection(slider);

    TextView label = new TextView(getContext());
    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    layoutParams.setMargins(0, 0, 0, 0);
    label.setLayoutParams(layoutParams);
    label.setGravity(Gravity.CENTER_VERTICAL);
    label.setPadding(dpToPx(3), 0, dpToPx(3), 0);
    label.setTextColor(getLabelColor());
    // Stays empty until the caller writes the value.
    label.setText("");

    // In RTL the child order is reversed, which puts the icon at the right edge and the label at
    // the left.
    if (isRtl()) {
      row.addView(label);
      row.addView(slider);
      row.addView(icon);
    } else {
      row.addView(icon);
      row.addView(slider);
      row.addView(label);
    }

    addToView.addView(row);
    SliderRow sliderRow = new SliderRow();
    sliderRow.setSeekBar(slider);
    sliderRow.setLabel(label);

    return sliderRow;
  }

  private PopupWindow createPopupWindow(View popupView, int popupWidth, int popupHeight) {
    PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // Forget the popup once it has been closed
    popupWindow.setOnDismissListener(
      new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          // Clears popupWindow whenever the window closes, so a later dismiss() finds nothing to
          // close.
          dismiss();
        }
      });

    return popupWindow;
  }

  private int getThemeColor(String ruleName, int fallbackColor) {
    // Looks up the named color rule for the current theme; the fallback is passed to parseColor
    // with the looked-up name.
    String colorName = appState.getConfig().getColorSheet().getColor(ruleName, appState.getConfig().getThemeName());
    return GraphicsUtils.parseColor(colorName, fallbackColor);
  }

  private int getTextColor() {
    return getThemeColor("TextColor", Color.DKGRAY);
  }

  private int getBarColor() {
    return getThemeColor("SliderBarColor", Color.LTGRAY);
  }

  private int getProgressColor() {
    return getThemeColor("SliderProgressColor", Color.GRAY);
  }

  private int getLabelColor() {
    // Labels use the same TextColor rule as icons.
    return getThemeColor("TextColor", Color.DKGRAY);
  }

  private boolean isRtl() {
    return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  public void setAnchorHeight(int height) {
    anchorHeight = height;
  }

  public void setCurrentValue(int value) {
    currentValue = value;
  }

  public void setPopupWidth(int width) {
    this.popupWidth = width;
  }

  protected void positionPopup(View popupView, int popupWidth, int popupHeight, int alignment) {
    // Uses the overridable getter rather than the field, so subclasses can supply the anchor
    // height.
    int anchorHeight = getAnchorHeight();
    int contentHeight = GraphicsUtils.getScreenHeight(getContext());
    // The popup top sits 6dp above the anchor height, measured from the window top.
    int anchorOffset = anchorHeight - dpToPx(6);
    int xOffset = 0;
    int yOffset = anchorOffset;
    int screenWidth = 0;
    // A right-aligned popup ends at the right screen edge
    if (alignment == Gravity.RIGHT) {
      screenWidth = GraphicsUtils.getScreenWidth(getContext());
      // Example: screen width 1080 and popup width 972 give x 108; left alignment keeps x at 0.
      xOffset = screenWidth - popupWidth;
    }

    // Make sure the popup window does not exceed content height
    int top = anchorHeight + 12;
    // Example: screen height 2000 and anchor 150 give top 162, so a requested 2100 is cut to 1838
    // while 900 stays 900. The 12 here is pixels, not dp.
    popupHeight = Math.min(contentHeight - top, popupHeight);

    showPopup(popupView, popupWidth, popupHeight, xOffset, yOffset);
  }

  protected void showPopup(View popupView, int popupWidth, int popupHeight, int xOffset, int yOffset) {
    // Each show creates a new window and replaces the stored reference; a window that is already
    // open is not closed here.
    popupWindow = createPopupWindow(popupView, popupWidth, popupHeight);

    // Offsets are measured from the top-left of the window holding the host's popup anchor view.
    popupWindow.showAtLocation(getContext().getPopupAnchor(), Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
  }

  public void showOptions(final PickerModel model) {
    LayoutInflater inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final AppConfig config = getConfig();

    double widthRatio = 0.9;
    // The popup is 90% of the screen width, e.g. 1080 px gives 972; this local width also sizes
    // the theme buttons.
    final int popupWidth = (int) (GraphicsUtils.getScreenWidth(host) * widthRatio);
    // Starting height; each section adds its own height below.
    int popupHeight = dpToPx(16);
    View popupView = inflater.inflate(getLayoutResId(), null);
    LinearLayout container = popupView.findViewById(IdRes.popupContent);

    if (model.isShowFirstSlider()) {
      int sliderRowHeight = dpToPx(40);
      int topPadding = dpToPx(20);
      SliderRow row = addSliderRow(container, DrawableRes.primarySliderIcon, topPadding);
      SliderView slider = row.getSeekBar();
      valueLabel = row.getLabel();

      // The range comes from config and the start value from currentValue.
      slider.setMin(config.getPrimaryMin());
      slider.setMax(config.getPrimaryMax());

      slider.setProgress(getCurrentValue());
      updateLabel(getCurrentValue());

      // set seekbar listeners
      slider.setOnSeekBarChangeListener(new SliderView.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SliderView seekBar, int progress) {
          // Each progress change is reported to the host and shown at once, not only when the drag
          // ends.
          listener.onPrimaryChanged(progress);
          updateLabel(progress);
        }
      });

      // The 40dp row plus its 20dp top padding adds 60dp.
      popupHeight += sliderRowHeight + topPadding;
    }

    if (model.isShowSecondSlider()) {
      int topPadding = dpToPx(6);
      SliderRow row = addSliderRow(container, DrawableRes.secondarySliderIcon, topPadding);
      SliderView slider = row.getSeekBar();
      floatValueLabel = row.getLabel();

      slider.setMin(config.getSecondaryMin());
      slider.setMax(config.getSecondaryMax());

      // Unlike the primary slider, the start value is read from config.
      slider.setProgress(config.getSecondaryValue());
      updateFloatLabel(config.getSecondaryValue());

      // set seekbar listeners
      slider.setOnSeekBarChangeListener(new SliderView.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SliderView seekBar, int progress) {
          listener.onSecondaryChanged(progress);
          updateFloatLabel(progress);
        }
      });

      // The 40dp row plus 6dp padding.
      popupHeight += dpToPx(40) + topPadding;
    }

    if (model.hasCategories()) {
      for (Object item : model.getCategories()) {
        popupHeight += addKeyboardRow(container, dpToPx(12), null);
      }
    }
    for (Object item : model.getItems()) {
      popupHeight += addAppRow(container, dpToPx(12), null);
    }

    // Adds the theme row's height, or 0 when no buttons were built.
    popupHeight += addThemeSection(popupWidth, container, model);
    container.setBackgroundColor(getBackgroundColor());

    // Position and show popup (in a separate method for customization)
    int alignment;
    // Model alignment 1 means left; 0, the model default, or any other value means right.
    if (model.getAlignment() == 1) alignment = Gravity.LEFT;
    else alignment = Gravity.RIGHT;
    positionPopup(popupView, popupWidth, popupHeight, alignment);
  }

  protected int getAnchorHeight() {
    return anchorHeight;
  }

  protected BaseDrawerActivity getContext() {
    return host;
  }

  protected int getLayoutDirection() {
    // Read from the preference map; isRtl treats any value other than LAYOUT_DIRECTION_RTL as left
    // to right.
    return getConfig().getPreferenceMap().getInt("layout-direction", View.LAYOUT_DIRECTION_LTR);
  }

  /**
   * Layout resource to inflate; it must contain the view with id popupContent, which showOptions
   * fills.
   */
  protected abstract int getLayoutResId();

  protected AppConfig getConfig() {
    return appState.getConfig();
  }

  public int getCurrentValue() {
    return currentValue;
  }

  protected int getBackgroundColor() {
    // White is the fallback passed to parseColor for the PopupBackgroundColor rule.
    return GraphicsUtils.parseColor(
      getConfig().getColorSheet().getColor("PopupBackgroundColor", getConfig().getThemeName()), Color.WHITE);
  }

  public void addThemeButton(LinearLayout layout, ThemeButton button, String themeName) {
    String activeThemeName = getConfig().getThemeName();
    String buttonBgColor =
      getConfig().getColorValue("ui.background", "background-color", themeName);
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(GraphicsUtils.parseColor(buttonBgColor, Color.LTGRAY));
    gd.setCornerRadius(5);

    // Use a light border on the dark theme
    boolean darkMode = activeThemeName.equals("Dark");

    int buttonBorderColor = darkMode ? Color.WHITE : Color.GRAY;

    // The active theme's button gets a 3px border and the others 1px.
    gd.setStroke(themeName.equals(activeThemeName) ? 3 : 1, buttonBorderColor);

    button.setBackground(gd);
    // The tag carries the theme name that the click listener reads.
    button.setTag(themeName);
    layout.addView(button);
    setButtonClickListener(button);
  }

  protected ThemeButton createButton(int buttonWidth, int buttonHeight, int margin,
                             int padding, int layout) {
    ThemeButton themeButton = new ThemeButton(host);

    ViewGroup.LayoutParams layoutParams;
    // check for layout (layoutEnd or layoutStart)
    if (layout == layoutStart) {
      // The margin applies to all four sides in both branches.
      layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
      ((LinearLayout.LayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
    } else {
      layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      ((RelativeLayout.LayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
    }

    themeButton.setLayoutParams(layoutParams);
    // The same padding is applied on every side.
    themeButton.setPadding(padding, padding, padding, padding);
    themeButton.setSingleLine();
    themeButton.setGravity(Gravity.CENTER);

    return themeButton;
  }

  protected void setButtonClickListener(ThemeButton button) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (view != null) {
          String themeName = (String) view.getTag();
          // A button with a blank tag is ignored and the popup stays open.
          if (!StringUtils.isBlank(themeName)) {
            // Choosing the active theme only closes the popup; a different theme is saved in
            // config before the host is notified.
            if (!themeName.equals(getConfig().getThemeName()))
            {
              getConfig().setThemeName(themeName);
              listener.onThemeSelected();
            }

            dismiss();
          }
        }
      }
    });
  }

  public void dismiss() {
    if (popupWindow != null) {
      popupWindow.dismiss();
      // Cleared so that later calls do nothing until the next showPopup.
      popupWindow = null;
    }
  }

  /**
   * Converts a dp value to pixels.
   */
  protected int dpToPx(int dp) {
    return GraphicsUtils.dpToPx(host, dp);
  }
}
