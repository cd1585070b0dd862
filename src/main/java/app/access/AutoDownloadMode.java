/*
 * Maps the three download modes to and from their string codes, and on lookup also accepts the
 * strings "true" and "false".
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AutoDownloadMode {

	ALWAYS_PROMPT("prompt"),
	AUTOMATIC("auto"),
	AUTOMATIC_IF_WIFI("auto-wifi");

	private static final Map<String, AutoDownloadMode> BY_VALUE = new HashMap<String, AutoDownloadMode>();
	static {
		// The boolean aliases are added after this loop, so "true" and "false" resolve to
		// AUTOMATIC and ALWAYS_PROMPT, while getValue on those constants still returns "auto" and
		// "prompt".
		for (AutoDownloadMode e : EnumSet.allOf(AutoDownloadMode.class)) {
			BY_VALUE.put(e.getValue(), e);
		}

		// Boolean values are accepted as well
		BY_VALUE.put("true", AutoDownloadMode.AUTOMATIC);
		BY_VALUE.put("false", AutoDownloadMode.ALWAYS_PROMPT);
	}

	private String value;

	AutoDownloadMode (String _value) {
		value = _value;
	}

	/**
	 * Returns null for a null or unknown string; matching is exact and case-sensitive, so "Auto"
	 * gives null.
	 */
	public static AutoDownloadMode fromValue (String value) {
		AutoDownloadMode result = null;
		if (value != null) {
			result = BY_VALUE.get(value);
		}
		return result;
	}

	public String getValue() {
		return value;
	}

}
