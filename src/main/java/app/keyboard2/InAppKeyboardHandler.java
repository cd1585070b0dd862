/*
 * Bridges the app's keyboard management to the Keyman engine running as an in-app keyboard. The
 * static helpers read or apply keyboard height for the orientation the engine reports at call
 * time. Each instance override first calls the superclass, then turns the KeyboardInfo map into
 * engine data and hands it to KMManager. initializeKeyboards sets up the engine in in-app mode and
 * registers this object for its keyboard events. Keyboards are matched by keyboard id plus
 * language id, both when checking and when removing.
 */
package app.keyboard2;

import app.util.StringUtils;

import android.content.Context;

import com.keyman.engine.KMManager;
import com.keyman.engine.KeyboardEventHandler;
import com.keyman.engine.data.Keyboard;

import java.util.HashMap;
import java.util.List;

import font.Font;
import keyboard.model.KeyboardInfo;
import session.AppSession;

public class InAppKeyboardHandler extends FragmentTransactionHelper
  implements KeyboardEventHandler.OnKeyboardEventListener {

  /**
   * The height is applied only for the orientation reported at call time.
   */
  public static void setKeyboardHeight(Context context, int newHeight) {
    int orientation = getOrientation(context);

    KMManager.applyKeyboardHeight(context, newHeight, orientation);
  }

  /**
   * Builds a label of the form "P% portraitText, L% landscapeText", each number being the current
   * height as a percentage of the default, rounded up. Example: current 300 over default 400 gives
   * 75.0, so 75; 301 gives 75.25, which rounds up to 76. A zero default skips the division and
   * leaves 100, and a computed 0 is also shown as 100.
   */
  public static String formatHeightLabel(Context context, String portraitText, String landscapeText) {
    Integer landscapePercentageHeight = 100;
    Integer portraitPercentageHeight = 100;

    if(KMManager.KeyboardHeight_Context_Landscape_Default != 0) {
      int currentHeight = KMManager.KeyboardHeight_Context_Landscape_Current;

			// Multiplying by 1.0 makes the division floating point; with integer division, 300/400
			// would be 0.
			double percentage = currentHeight / (KMManager.KeyboardHeight_Context_Landscape_Default * 1.0) * 100;
      landscapePercentageHeight = (int)Math.ceil(percentage);
      if (landscapePercentageHeight == 0)
        landscapePercentageHeight = 100;
    }

    if(KMManager.KeyboardHeight_Context_Portrait_Default != 0) {
      int currentHeight = KMManager.KeyboardHeight_Context_Portrait_Current;

			double percentage = currentHeight / (KMManager.KeyboardHeight_Context_Portrait_Default * 1.0) * 100;
      portraitPercentageHeight = (int)Math.ceil(percentage);
      if(portraitPercentageHeight == 0)
        portraitPercentageHeight = 100;
    }

    return (
    portraitPercentageHeight.toString() + "% " + portraitText + ", " + landscapePercentageHeight.toString() + "% " + landscapeText
    );
  }

  /**
   * Height the engine reports for the current orientation.
   */
  public static int getKeyboardHeight(Context context) {
    int orientation = getOrientation(context);
    return KMManager.getKeyboardHeight(context, orientation);
  }

  public static int getOrientation(Context context) {
    return KMManager.getOrientation(context);
  }

  @Override
  public void addKeyboard(KeyboardInfo k) {
    super.addKeyboard(k);

    // Copies the entry into a mutable map, so defaults can be filled in without changing the
    // caller's KeyboardInfo.
    HashMap<String, String> kbdInfo = new HashMap<>(k);

    // Entries without a package id are filed under the package id "cloud".
    if (!kbdInfo.containsKey("packageId"))
      kbdInfo.put("packageId", "cloud");

    String fontFilename = kbdInfo.get("font");
    // There are three cases. A missing or blank font falls back to DejaVuSans.ttf. A value ending
    // in .ttf, in any case, is used as the file name. Anything else is treated as a font name and
    // resolved through the session's font list, with the same fallback when it is not found.
    if (fontFilename == null || StringUtils.isBlank(fontFilename)) fontFilename = "DejaVuSans.ttf";
    else if (!fontFilename.toLowerCase().endsWith(".ttf")) {
      // The font is given by name; look up its file
      Font f = getSession().getConfig().getFonts().findFont(fontFilename);
      if (f != null) fontFilename = f.getFileName();
      else fontFilename = "DejaVuSans.ttf";
    }

    kbdInfo.put("font", fontFilename);

    // Choose the display name shown for the keyboard
    switch(k.getType()) {
      // BLANK shows a single space; types not listed here keep whatever displayName the entry
      // already had, possibly none.
      case BLANK:   { kbdInfo.put("displayName", " ");               break; }
      case CUSTOM_TEXT:     { kbdInfo.put("displayName", k.getLayoutName()); break; }
      case LANGUAGE_NAME:       { kbdInfo.put("displayName", k.getLanguageName());           break; }
    }

    // Every argument is read from the map by key, so any key absent from the entry is passed as
    // null.
    Keyboard kmKbdInfo = new Keyboard(kbdInfo.get("packageId"), kbdInfo.get("kbId"), kbdInfo.get("kbName"),
    kbdInfo.get("langId"), kbdInfo.get("langName"), kbdInfo.get("version"), kbdInfo.get("CustomHelpLink"), kbdInfo.get("kmp"), true,
    kbdInfo.get("font"), kbdInfo.get("oskFont"));

    kmKbdInfo.setDisplayName(kbdInfo.get("displayName"));
    KMManager.addKeyboard(getContext(), kmKbdInfo);

    List<Keyboard> kbList = KMManager.getKeyboardsList(getContext());
    // When this is the only keyboard after adding, it becomes the default; later additions leave
    // the default alone.
    if (kbList.size() == 1) KMManager.setDefaultKeyboard(kbList.get(0));
  }

  @Override
  public void applyInsets(int newInputViewLeftInset, int newInputViewRightInset, int newInputViewBottomOffset) {
    KMManager.applyInsetsToKeyboard(newInputViewLeftInset, newInputViewRightInset, newInputViewBottomOffset);
  }

  @Override
  public void addLexiconModel(KeyboardInfo keyboardEntry) {
    super.addLexiconModel(keyboardEntry);

    HashMap<String, String> kbdInfo = new HashMap<>(keyboardEntry);

    // Uses the same package default as addKeyboard; the whole map then goes to the engine as the
    // lexical model description.
    if (!kbdInfo.containsKey("packageId"))
      kbdInfo.put("packageId", "cloud");

    KMManager.addLexicalModel(getContext(), kbdInfo);
  }

  @Override
  public void initializeKeyboards(Context context, AppSession session) {
    // The superclass set-up runs first, then the engine is initialized in in-app mode and this
    // object registered for its keyboard events.
    super.initializeKeyboards(context, session);

    KMManager.setDebugMode(true);
    KMManager.initialize(context, KMManager.KeyboardType.KEYBOARD_TYPE_INAPP);
    KMManager.addKeyboardEventListener(this);
  }

  @Override
  public boolean isKeyboardInstalled(KeyboardInfo k) {
    // Installed means the engine finds an index of zero or more for this keyboard id and language
    // id pair.
    return (KMManager.getKeyboardIndex(getContext(), k.getKeyboardId(), k.getLanguageId()) >= 0);
  }

  @Override
  public void removeKeyboard(KeyboardInfo k) {
    int index = KMManager.getKeyboardIndex(getContext(), k.getKeyboardId(), k.getLanguageId());
    // A keyboard that is not found is left alone rather than removed by a negative index.
    if(index >= 0) {
      KMManager.removeKeyboard(getContext(), index);
    }
  }

  /**
   * The engine's keyboard events are accepted but need no action here.
   */
  @Override
  public void onKeyboardDismissed() {

  }

  @Override
  public void onKeyboardChanged(String keyboardName) {

  }

  @Override
  public void onKeyboardLoaded(KMManager.KeyboardType keyboardType) {

  }

  @Override
  public void onKeyboardShown() {

  }
}
