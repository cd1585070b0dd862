// A plain stand-in for the outside keyboard engine, written from this app's calls; not the real engine.
package com.keyman.engine;

public class KeyboardEventHandler {

  // KMManager.initialize calls onKeyboardLoaded on each listener added.
  public interface OnKeyboardEventListener {
    void onKeyboardLoaded(KMManager.KeyboardType keyboardType);
    void onKeyboardChanged(String keyboardName);
    void onKeyboardShown();
    void onKeyboardDismissed();
  }
}
