/*
 * Batches keyboards for a concrete keyboard implementation: begin empties the batch, addKeyboard
 * collects entries, and commit passes each configured lexical model whose language matches a
 * batched keyboard to addLexiconModel. initializeKeyboards must run first, because commit, reset
 * and applyDefault all read the session's config.
 */
package app.keyboard2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import keyboard.model.KeyboardInfo;
import session.AppSession;

/**
 * Hands the app's keyboards to a keyboard implementation. Keyboards are added alone or in a batch
 * between begin and commit; commit then adds the lexical models of the batch's languages. reset
 * removes every configured keyboard that is installed.
 */
public abstract class FragmentTransactionHelper {

  private Context context;
  private AppSession session;
  private final List<KeyboardInfo> batch = new ArrayList<>();

  public void initializeKeyboards(Context context, AppSession session) {
    // Keeps the application context, not the one passed in, so an activity given here is not held
    // on to.
    this.context = context.getApplicationContext();
    this.session = session;
  }

  public Context getContext() {
    return context;
  }

  public AppSession getSession() {
    return session;
  }

  public void begin() {
    batch.clear();
  }

  public void addKeyboard(KeyboardInfo k) {
    batch.add(k);
  }

  /**
   * A lexical model needs no batch bookkeeping; implementations install it.
   */
  public void addLexiconModel(KeyboardInfo keyboardEntry) {
  }

  /**
   * Adds the lexical models whose language is one of the keyboards added since begin.
   */
  public void commit() {
    for (KeyboardInfo model : session.getConfig().getLexicalModels()) {
      for (KeyboardInfo k : batch) {
        // The break adds a model once even when several batched keyboards share its language.
        // Example: two en keyboards and one en model give one addLexiconModel call.
        if (k.getLanguageId().equals(model.getLanguageId())) {
          addLexiconModel(model);
          break;
        }
      }
    }
    // Emptied so a second commit without begin adds nothing again.
    batch.clear();
  }

  public void reset() {
    for (KeyboardInfo k : session.getConfig().getKeyboards()) {
      if (isKeyboardInstalled(k)) {
        removeKeyboard(k);
      }
    }
  }

  /**
   * Adds the first configured keyboard, with the lexical models of its language.
   */
  public void applyDefault() {
    begin();
    // get(0) throws IndexOutOfBoundsException when no keyboard is configured.
    addKeyboard(session.getConfig().getKeyboards().get(0));
    commit();
  }

  public abstract boolean isKeyboardInstalled(KeyboardInfo k);

  public abstract void removeKeyboard(KeyboardInfo k);

  public abstract void applyInsets(int leftInset, int rightInset, int bottomOffset);
}
