package extras;

import java.util.HashMap;

/**
 * Additional named properties of a keyboard.
 */
public class KeyboardExtras extends HashMap<String, String> {
}
