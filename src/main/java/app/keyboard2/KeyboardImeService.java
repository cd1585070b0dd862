/*
 * Runs the Keyman engine as the system input method: it initializes the engine and a hardware key
 * interpreter on creation, supplies one reused input view, and forwards configuration, selection
 * and key events to KMManager. onStartInput resets the engine's context for each new field,
 * records the field's input type, sets banner, enter-key and numeric-layer state, and feeds the
 * field's existing text to the engine. onComputeInsets makes only the banner and keyboard strip at
 * the bottom touchable, so the app above stays usable. inputType and the last seen orientation are
 * state shared by key handling and inset computation.
 */
package app.keyboard2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.keyman.engine.KMHardwareKeyboardInterpreter;
import com.keyman.engine.KMManager;
import com.keyman.engine.KMManager.KeyboardType;
import com.keyman.engine.KeyboardEventHandler;
import com.keyman.engine.R;
import com.keyman.engine.data.LanguageResource;

/**
 * Base input method service backed by the Keyman engine.
 */
public abstract class KeyboardImeService extends InputMethodService
  implements KeyboardEventHandler.OnKeyboardEventListener {

  /**
   * Static, so shared by every instance of the service. It holds the field text from onStartInput
   * when the engine did not accept the text or the selection, and is cleared once a system
   * keyboard finishes loading.
   */
  private static ExtractedText lastExtractedText = null;

  private View inputView = null;
  private KMHardwareKeyboardInterpreter hardwareInterpreter = null;
  /**
   * Stays TYPE_NULL until a field starts; while it is TYPE_NULL, onKeyDown hands keys back to the
   * system.
   */
  private int inputType = InputType.TYPE_NULL;
  /**
   * Last orientation seen by onComputeInsets; it starts undefined, so the first call notifies the
   * engine whenever the reported orientation differs from that.
   */
  private int orientation = Configuration.ORIENTATION_UNDEFINED;

  @Override
  public void onComputeInsets(Insets insets) {
    super.onComputeInsets(insets);

    // Notify Keyman when the orientation changed since the last call
    int newOrientation = KMManager.getOrientation(getApplicationContext());
    // The engine hears of a new orientation here as well as in onConfigurationChanged; the stored
    // value limits this path to once per change.
    if (newOrientation != orientation) { orientation = newOrientation; KMManager.onConfigurationChanged(getResources().getConfiguration()); }

    Point windowDims = KMManager.getWindowSize(getApplicationContext());
    // This is the strip left above the keyboard: input view height minus banner, keyboard and
    // bottom inset. Example: 2000 - 120 - 600 - 40 = 1240, so app content may extend to y 1240. A
    // null view counts as height 0 and gives a negative value.
    int height = (inputView != null ? inputView.getHeight() : 0) - KMManager.getBannerHeight(this) - KMManager.getKeyboardHeight(this) -
    KMManager.getBottomInset();

    insets.contentTopInsets = height;
    insets.visibleTopInsets = height;

    // Only the banner and keyboard area takes touches
    insets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
    // Touches are taken from that y down to the window's bottom-right; above it they pass to the
    // app.
    insets.touchableRegion.set(0, height, windowDims.x, windowDims.y);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig){
    super.onConfigurationChanged(newConfig);
    KMManager.onConfigurationChanged(newConfig);
  }

  @Override
  public void onConfigureWindow(Window win, boolean isFullscreen, boolean isCandidatesOnly){
    super.onConfigureWindow(win, isFullscreen, isCandidatesOnly);

    // The window fills the screen; the touchable region set in onComputeInsets is what limits
    // input to the keyboard area.
    win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void onCreate() {
    // The steps below register for events, initialize the engine in system mode, build the
    // hardware interpreter with the same mode, and then hand this service to the engine.
    super.onCreate();

    // Register to receive keyboard events
    KMManager.addKeyboardEventListener(this);

    // Initialize Keyman Engine
    Context context = getApplicationContext();
    KMManager.initialize(context, KeyboardType.KEYBOARD_TYPE_SYSTEM);

    // Initialize hardware keyboard interpreter
    hardwareInterpreter =
    new KMHardwareKeyboardInterpreter(context, KeyboardType.KEYBOARD_TYPE_SYSTEM);

    // Set InputMethodService instance to KMManager
    KMManager.setInputMethodService(this);
  }

  @Override
  public View onCreateInputView() {
    // Show Keyman keyboard
    if(inputView==null)
    {
      // One view is created per service instance and reused on every request, until onDestroy
      // clears it.
      inputView = KMManager.createInputView(this);
    }

    // Remove inputView from a previous parent if given
    ViewGroup parent = (ViewGroup)inputView.getParent();
    if(parent != null) {
      // A View can have only one parent; detaching it lets the framework attach it again without
      // an IllegalStateException.
      parent.removeView(inputView);
    }
    return inputView;
  }

  @Override
  public void onDestroy() {
    // References are dropped and the listener removed before the engine is shut down and the base
    // service destroyed.
    inputView = null;
    KMManager.removeKeyboardEventListener(this);
    hardwareInterpreter = null;
    KMManager.onDestroy();

    super.onDestroy();
  }

  @Override
  public void onInitializeInterface() {
    super.onInitializeInterface();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Check if a non-text editable component has focus
    if (inputType == InputType.TYPE_NULL) {
      // Returning false lets the system handle the key when no text field is active.
      return false;
    }

    // Hide keyboard when back button is pressed
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK &&
    isInputViewShown()) {
      KMManager.hideSystemKeyboard();
      // Returning true consumes the back key, so it does not also reach the app.
      return true;
    }

    return hardwareInterpreter.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    // Long-press, multiple and key-up events go straight to the interpreter, without the TYPE_NULL
    // check that onKeyDown makes.
    return hardwareInterpreter.onKeyLongPress(keyCode, event);
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    return hardwareInterpreter.onKeyMultiple(keyCode, repeatCount, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return hardwareInterpreter.onKeyUp(keyCode, event);
  }

  @Override
  public void onKeyboardDismissed() {

  }

  @Override
  public void onKeyboardChanged(String keyboardName) {

  }

  @Override
  public void onKeyboardLoaded(KMManager.KeyboardType keyboardType) {
    // Drop the remembered text once the system keyboard has loaded
    if ((keyboardType == KeyboardType.KEYBOARD_TYPE_SYSTEM) && (lastExtractedText != null)) {
      lastExtractedText = null;
    }
  }

  @Override
  public void onKeyboardShown() {

  }

  @Override
  public void onStartInput(EditorInfo attribute, boolean restarting) {
    // Never use fullscreen or the extract UI
    attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;

    super.onStartInput(attribute, restarting);
    // The engine learns of the new field and its system-keyboard context is reset here, before the
    // field's current text is sent further down.
    KMManager.onStartInput(attribute, restarting);
    KeyboardType kbdType = KeyboardType.KEYBOARD_TYPE_SYSTEM;
    KMManager.resetContext(kbdType);

    Context context = getApplicationContext();
    // Recorded for onKeyDown; onStartInputView records it again.
    inputType = attribute.inputType;
    KMManager.setPredictionsSuspended(inputType, KeyboardType.KEYBOARD_TYPE_SYSTEM);
    // If predictions are suspended for this input type, the banner is hidden. Otherwise, with a
    // keyboard loaded, the per-language auto-correction preference decides, and missing keyboard
    // info hides the banner. With no keyboard loaded, the banner setting is left as it was.
    if (KMManager.getPredictionsSuspended(kbdType)) KMManager.setBannerOptions(false);
    else if (KMManager.isKeyboardLoaded(kbdType)) {
      LanguageResource lrc = KMManager.getCurrentKeyboardInfo(context);
      if (lrc != null) {
        String languageId = lrc.getLanguageID();
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.kma_prefs_name), Context.MODE_PRIVATE);
        // Read from the engine's private preferences, keyed per language, with
        // KMDefault_Suggestion when the language has no stored value.
        int autoCorrection = prefs.getInt(KMManager.getLanguageAutoCorrectionPreferenceKey(languageId), KMManager.KMDefault_Suggestion);
        KMManager.setBannerOptions(autoCorrection != KMManager.SuggestionType.SUGGESTIONS_DISABLED.toInt());
      }
      else KMManager.setBannerOptions(false);
    }

    // The enter key behaviour follows the field's IME options and input type.
    KMManager.setEnterMode(attribute.imeOptions, inputType);

    // Get text so far on InputConnection
    InputConnection ic = getCurrentInputConnection();
    if (ic != null) {
      ExtractedText extractedText = ic.getExtractedText(
      new ExtractedTextRequest(), 0 /* flags: may be MONITOR */);
      if (extractedText != null && extractedText.text != null) {
        // Remember the text when Keyman could not take the context or selection yet
        boolean textUpdated = KMManager.updateText(kbdType, extractedText.text.toString());
        boolean selectionUpdated = KMManager.updateSelectionRange(kbdType);
        // Either failure keeps the snapshot in lastExtractedText; a later successful start does
        // not clear it, only a system keyboard load does.
        if (!textUpdated || !selectionUpdated) {
          lastExtractedText = extractedText;
        }
      }
    }

    // If the field is a number pad, switch over to numeric layer
    if (KMManager.isNumericField(inputType)) {
      KMManager.setNumericLayer(KeyboardType.KEYBOARD_TYPE_SYSTEM);
    }
  }

  @Override
  public void onStartInputView(EditorInfo attribute, boolean restarting) {
    super.onStartInputView(attribute, restarting);

    // Display Keyman keyboard
    setInputView(onCreateInputView());

    // onCreateInputView hands back the same detached view, so setting it on each start reuses one
    // keyboard view; the input type is then refreshed for onKeyDown.
    inputType = attribute.inputType;
  }

  @Override
  public void onUpdateExtractingVisibility (EditorInfo attribute) {
    super.onUpdateExtractingVisibility(attribute);
  }

  @Override
  public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                int newSelStart, int newSelEnd,
                                int candidatesStart, int candidatesEnd) {
    super.onUpdateSelection(oldSelStart, oldSelEnd,
    newSelStart, newSelEnd,
    candidatesStart, candidatesEnd);

    // Only the new selection bounds are passed to the engine; the old and candidate ranges are
    // not.
    KMManager.updateSelectionRange(KeyboardType.KEYBOARD_TYPE_SYSTEM, newSelStart, newSelEnd);
  }
}
