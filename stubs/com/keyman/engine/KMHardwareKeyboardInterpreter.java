// A plain stand-in for the outside keyboard engine, written from this app's calls; not the real engine.
package com.keyman.engine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

/**
 * Passes hardware keys to the current input connection of the service given to
 * KMManager.setInputMethodService: a printable key commits its character, other keys are not handled.
 */
public class KMHardwareKeyboardInterpreter {

  public KMHardwareKeyboardInterpreter(Context context, KMManager.KeyboardType keyboardType) {
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    InputConnection ic = connection();
    if (ic == null || !isPrintable(event)) return false;
    // Commits the key's own character as it is; the Keyman engine instead runs hardware keys
    // through the active keyboard's rules.
    ic.commitText(new String(Character.toChars(event.getUnicodeChar())), 1);
    return true;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The key down committed the character; its key up is taken too.
    return connection() != null && isPrintable(event);
  }

  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    return false;
  }

  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    return false;
  }

  private static boolean isPrintable(KeyEvent event) {
    int c = event.getUnicodeChar();
    return c > 0 && !Character.isISOControl(c);
  }

  private static InputConnection connection() {
    return KMManager.inputMethodService != null ? KMManager.inputMethodService.getCurrentInputConnection() : null;
  }
}
