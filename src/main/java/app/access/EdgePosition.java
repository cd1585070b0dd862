/*
 * Lists the eight edge and corner positions an anchored element can take and converts each to and
 * from a string code.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum EdgePosition {

	TOP("top"),
	LEFT("left"),
	RIGHT("right"),
	BOTTOM("bottom"),
	TOP_LEFT("top-left"),
	BOTTOM_LEFT("bottom-left"),
	TOP_RIGHT("top_right"),
	BOTTOM_RIGHT("bottom-right");

	private static final Map<String, EdgePosition> BY_VALUE = new HashMap<String, EdgePosition>();
	static {
		for (EdgePosition e : EnumSet.allOf(EdgePosition.class)) {
			BY_VALUE.put(e.getValue(), e);
		}
	}

	private String value;

	EdgePosition (String value) {
		this.value = value;
	}

	/**
	 * Gives null for null or for any string that is not exactly one of the codes, since the lookup
	 * is a plain map get.
	 */
	public static EdgePosition fromValue (String value) {
		EdgePosition result = null;
		if (value != null) {
			result = BY_VALUE.get(value);
		}
		return result;
	}

	public String getValue() {
		return value;
	}
	
}
