/*
 * Shows the text-size and theme picker as a keyboard-style popup. The popup's layout comes from
 * getLayoutResId, and show places it under the bars before filling it from a fresh PickerModel.
 */
package app.toolbar;

import app.dialog.DialogOptions;
import app.main.BaseDrawerActivity;
import app.main.ThemeManager;
import app.navigation.KeyboardPickerPopup;
import app.navigation.PickerModel;
import app.ui.R;
import session.AppSession;
import utils.Translator;

/**
 * The text appearance popup of the toolbar: the text-size slider and the theme buttons, shown
 * below the toolbar.
 */
public class ToolbarController extends KeyboardPickerPopup {

  private ThemeManager fontProvider;
  private Translator strings;

  public ToolbarController(BaseDrawerActivity host, AppSession session) {
    super(host, session);
  }

  /**
   * The theme manager and translator are only stored here; the caller sets them before show.
   */
  public void setFontProvider(ThemeManager fontProvider) {
    this.fontProvider = fontProvider;
  }

  public void setStrings(Translator strings) {
    this.strings = strings;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.popup_picker;
  }

  public void show(DialogOptions options) {
    // The anchor sits below both bars; for example, a status bar of 24 and an action bar of 56 put
    // the popup's top at 80.
    setAnchorHeight(getContext().getStatusBarHeight() + getContext().getActionBarHeight());
    showOptions(new PickerModel());
  }
}
