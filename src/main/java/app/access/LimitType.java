/*
 * Names the kinds of trial limit (none, a count of days or a fixed date) and converts each to and
 * from its string code.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LimitType {

	NONE("none"),
	TIME_LIMIT_DAYS("days"),
	EXPIRY_DATE("date");

	private static final Map<String, LimitType> BY_VALUE = new HashMap<String, LimitType>();
	static {
		for (LimitType e : EnumSet.allOf(LimitType.class)) {
			BY_VALUE.put(e.getValue(), e);
		}
	}

	private String value;

	LimitType (String _value) {
		value = _value;
	}

	/**
	 * Returns null rather than NONE for a null or unknown code, so a caller must handle null
	 * before using the result in a switch, which would throw on it.
	 */
	public static LimitType fromValue (String value) {
		LimitType result = null;
		if (value != null) {
			result = BY_VALUE.get(value);
		}
		return result;
	}

	public String getValue() {
		return value;
	}

}
