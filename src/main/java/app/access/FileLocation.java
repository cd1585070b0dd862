/*
 * Maps each storage location to a long name and a one-letter code. A single lookup table is built
 * when the class loads, so fromKey resolves either form with one map read.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FileLocation {

	NONE("none", "n"),
	ASSETS("assets", "a"),
	FOLDER("folder", "f"),
	DOWNLOAD("download", "d"),
	FCBH("fcbh", "h");

	/**
	 * Both the name and the code map to the constant, so fromKey accepts "assets" or "a". All
	 * names and codes must be distinct, or later entries overwrite earlier ones.
	 */
	private static final Map<String, FileLocation> BY_KEY = new HashMap<String, FileLocation>();
	static {
		// Runs once when the enum is initialised. Because every constant adds two keys, the five
		// constants give ten table entries.
		for (FileLocation e : EnumSet.allOf(FileLocation.class)) {
			BY_KEY.put(e.getName(), e);
			BY_KEY.put(e.getCode(), e);
		}
	}

	private final String name;
	private final String code;

	FileLocation (String itemName, String itemCode) {
		this.name = itemName;
		this.code = itemCode;
	}

	/**
	 * A null or unknown key gives null.
	 */
	public static FileLocation fromKey (String key) {
		// Keys match case-sensitively, so "A" or "Assets" give null just like an unknown key.
		FileLocation result = null;
		if (key != null) {
			result = BY_KEY.get(key);
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
