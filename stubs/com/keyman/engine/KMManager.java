// A plain stand-in for the outside keyboard engine, written from this app's calls; not the real engine.
// It keeps in memory the state those calls imply.
package com.keyman.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.keyman.engine.KeyboardEventHandler.OnKeyboardEventListener;
import com.keyman.engine.data.Keyboard;
import com.keyman.engine.data.LanguageResource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public final class KMManager {

  public enum KeyboardType { KEYBOARD_TYPE_INAPP, KEYBOARD_TYPE_SYSTEM }

  public enum SuggestionType {
    SUGGESTIONS_DISABLED, SUGGESTIONS_ENABLED;
    public int toInt() { return ordinal(); }
  }

  public static final int KMDefault_Suggestion = SuggestionType.SUGGESTIONS_ENABLED.toInt();

  // Keyboard heights in pixels. A default is 2/5 of the screen's height in that orientation.
  public static int KeyboardHeight_Context_Portrait_Default, KeyboardHeight_Context_Portrait_Current;
  public static int KeyboardHeight_Context_Landscape_Default, KeyboardHeight_Context_Landscape_Current;

  /** Per keyboard type: loaded by initialize, predictions, context text and selection, layer. */
  private static final class TypeState {
    boolean loaded, predictionsSuspended;
    String text = "", layer = "default";
    int selStart, selEnd;
  }

  // The state below belongs to one application; a new application context starts it afresh.
  private static Context app;
  private static final List<Keyboard> keyboards = new ArrayList<>();
  private static final List<HashMap<String, String>> lexicalModels = new ArrayList<>();
  private static Keyboard defaultKeyboard;
  private static final EnumMap<KeyboardType, TypeState> types = new EnumMap<>(KeyboardType.class);

  private static final List<OnKeyboardEventListener> listeners = new ArrayList<>();
  static InputMethodService inputMethodService;
  private static boolean debugMode, bannerEnabled;
  private static int bottomInset, enterAction;

  private static void use(Context context) {
    Context appContext = context.getApplicationContext();
    if (appContext == app) return;
    app = appContext;
    keyboards.clear();
    lexicalModels.clear();
    defaultKeyboard = null;
    types.clear();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    KeyboardHeight_Context_Portrait_Default = KeyboardHeight_Context_Portrait_Current =
      Math.max(dm.widthPixels, dm.heightPixels) * 2 / 5;
    KeyboardHeight_Context_Landscape_Default = KeyboardHeight_Context_Landscape_Current =
      Math.min(dm.widthPixels, dm.heightPixels) * 2 / 5;
  }

  private static TypeState state(KeyboardType type) {
    TypeState s = types.get(type);
    if (s == null) types.put(type, s = new TypeState());
    return s;
  }

  public static void setDebugMode(boolean debug) { debugMode = debug; }

  public static void initialize(Context context, KeyboardType type) {
    use(context);
    state(type).loaded = true;
    // Listeners hear onKeyboardLoaded at once, inside initialize; in the Keyman engine it comes
    // later, once the keyboard's web view has finished loading.
    for (OnKeyboardEventListener l : new ArrayList<>(listeners)) l.onKeyboardLoaded(type);
  }

  public static void onDestroy() {
    inputMethodService = null;
    state(KeyboardType.KEYBOARD_TYPE_SYSTEM).loaded = false;
  }

  public static boolean isKeyboardLoaded(KeyboardType type) { return state(type).loaded; }

  public static void addKeyboardEventListener(OnKeyboardEventListener listener) {
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  public static void removeKeyboardEventListener(OnKeyboardEventListener listener) {
    listeners.remove(listener);
  }

  /** Adds the keyboard, or replaces the one with the same keyboard and language ids. */
  public static void addKeyboard(Context context, Keyboard keyboard) {
    int index = getKeyboardIndex(context, keyboard.getKeyboardID(), keyboard.getLanguageID());
    if (index >= 0) keyboards.set(index, keyboard);
    else keyboards.add(keyboard);
  }

  public static List<Keyboard> getKeyboardsList(Context context) {
    use(context);
    return new ArrayList<>(keyboards);
  }

  /** Returns the index of the keyboard with these ids, or -1. */
  public static int getKeyboardIndex(Context context, String keyboardID, String languageID) {
    use(context);
    for (int i = 0; i < keyboards.size(); i++) {
      Keyboard k = keyboards.get(i);
      if (TextUtils.equals(k.getKeyboardID(), keyboardID) && TextUtils.equals(k.getLanguageID(), languageID))
        return i;
    }
    return -1;
  }

  public static void removeKeyboard(Context context, int index) {
    use(context);
    keyboards.remove(index);
  }

  public static void setDefaultKeyboard(Keyboard keyboard) { defaultKeyboard = keyboard; }

  /** The default keyboard while it is installed, else the first installed one, else null. */
  public static LanguageResource getCurrentKeyboardInfo(Context context) {
    use(context);
    if (keyboards.contains(defaultKeyboard)) return defaultKeyboard;
    return keyboards.isEmpty() ? null : keyboards.get(0);
  }

  /** Adds the lexical model, or replaces the one with the same id and language id. */
  public static void addLexicalModel(Context context, HashMap<String, String> lexicalModel) {
    use(context);
    for (int i = 0; i < lexicalModels.size(); i++) {
      HashMap<String, String> m = lexicalModels.get(i);
      if (TextUtils.equals(m.get("id"), lexicalModel.get("id")) && TextUtils.equals(m.get("langId"), lexicalModel.get("langId"))) {
        lexicalModels.set(i, lexicalModel);
        return;
      }
    }
    lexicalModels.add(lexicalModel);
  }

  public static int getOrientation(Context context) {
    return context.getResources().getConfiguration().orientation;
  }

  public static void applyKeyboardHeight(Context context, int height, int orientation) {
    use(context);
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) KeyboardHeight_Context_Landscape_Current = height;
    else KeyboardHeight_Context_Portrait_Current = height;
  }

  public static int getKeyboardHeight(Context context, int orientation) {
    use(context);
    return orientation == Configuration.ORIENTATION_LANDSCAPE ?
      KeyboardHeight_Context_Landscape_Current : KeyboardHeight_Context_Portrait_Current;
  }

  public static int getKeyboardHeight(Context context) {
    return getKeyboardHeight(context, getOrientation(context));
  }

  /** The stand-in draws no keys, so there is no layout to redo. */
  public static void onConfigurationChanged(Configuration newConfig) {}

  public static Point getWindowSize(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return new Point(dm.widthPixels, dm.heightPixels);
  }

  public static int getBannerHeight(Context context) {
    return bannerEnabled ? Math.round(40 * context.getResources().getDisplayMetrics().density) : 0;
  }

  /** Only the bottom offset is kept: the stand-in's view has no keys to move sideways. */
  public static void applyInsetsToKeyboard(int leftInset, int rightInset, int bottomOffset) {
    bottomInset = bottomOffset;
  }

  public static int getBottomInset() { return bottomInset; }

  public static void setInputMethodService(InputMethodService service) { inputMethodService = service; }

  /** A plain empty view stands for the keyboard. */
  public static View createInputView(InputMethodService service) { return new FrameLayout(service); }

  public static void hideSystemKeyboard() {
    if (inputMethodService != null) inputMethodService.requestHideSelf(0);
  }

  /** A new field starts on the default layer. */
  public static void onStartInput(EditorInfo attribute, boolean restarting) {
    state(KeyboardType.KEYBOARD_TYPE_SYSTEM).layer = "default";
  }

  /** Predictions stop for fields that are not text, password fields and no-suggestion fields. */
  public static void setPredictionsSuspended(int inputType, KeyboardType type) {
    int v = inputType & InputType.TYPE_MASK_VARIATION;
    state(type).predictionsSuspended = (inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT
      || v == InputType.TYPE_TEXT_VARIATION_PASSWORD || v == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
      || v == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD || (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
  }

  public static boolean getPredictionsSuspended(KeyboardType type) { return state(type).predictionsSuspended; }

  public static void setBannerOptions(boolean enabled) { bannerEnabled = enabled; }

  public static String getLanguageAutoCorrectionPreferenceKey(String languageID) { return languageID + ".autoCorrection"; }

  /** Multi-line fields and fields flagged for no enter action get a plain enter key. */
  public static void setEnterMode(int imeOptions, int inputType) {
    boolean plain = (imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
      || (inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
    enterAction = plain ? EditorInfo.IME_ACTION_NONE : imeOptions & EditorInfo.IME_MASK_ACTION;
  }

  // Context text and selection; a keyboard type takes them once initialize has loaded it.

  public static void resetContext(KeyboardType type) {
    TypeState s = state(type);
    s.text = "";
    s.selStart = s.selEnd = 0;
  }

  public static boolean updateText(KeyboardType type, String text) {
    TypeState s = state(type);
    if (!s.loaded) return false;
    s.text = text;
    return true;
  }

  /** Puts the caret at the end of the context text. */
  public static boolean updateSelectionRange(KeyboardType type) {
    int end = state(type).text.length();
    return updateSelectionRange(type, end, end);
  }

  public static boolean updateSelectionRange(KeyboardType type, int selStart, int selEnd) {
    TypeState s = state(type);
    if (!s.loaded) return false;
    s.selStart = selStart;
    s.selEnd = selEnd;
    return true;
  }

  public static boolean isNumericField(int inputType) {
    int inputClass = inputType & InputType.TYPE_MASK_CLASS;
    return inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE;
  }

  public static void setNumericLayer(KeyboardType type) { state(type).layer = "numeric"; }
}
