/*
 * Names the dialog buttons and converts between each constant and its lowercase string code, such
 * as SIGN_OUT and "sign-out".
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DialogButton {

	OK ("ok"),
	CANCEL ("cancel"),
	YES ("yes"),
	NO ("no"),
	NO_THANKS ("no-thanks"),
	CLOSE ("close"),
	DELETE ("delete"),
	SIGN_OUT ("sign-out");

	private static final Map<String, DialogButton> BY_VALUE = new HashMap<String, DialogButton>();
	static {
		for (DialogButton e : EnumSet.allOf(DialogButton.class)) {
			BY_VALUE.put(e.getValue(), e);
		}
	}

	private final String value;

	DialogButton (String value) {
		this.value = value;
	}

	/**
	 * Gives null for null or for any string that is not exactly one of the codes; the lookup table
	 * is filled once, when the class loads.
	 */
	public static DialogButton fromValue (String value) {
		DialogButton result = null;
		if (value != null) {
			result = BY_VALUE.get(value);
		}
		return result;
	}

	public String getValue() {
		return value;
	}
}
