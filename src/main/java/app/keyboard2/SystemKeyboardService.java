package app.keyboard2;

/**
 * The app's system keyboard, declared in the manifest as its input method.
 */
public class SystemKeyboardService extends KeyboardImeService {
}
