package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StorageLocation2 {

	NONE("none", "n"),
	ASSETS("assets", "a"),
	FOLDER("folder", "f"),
	DOWNLOAD("download", "d"),
	FCBH("fcbh", "h");

	/**
	 * Both the name and the code map to the constant, so fromKey accepts "assets" or "a". All
	 * names and codes must be distinct, or later entries overwrite earlier ones.
	 */
	private static final Map<String, StorageLocation2> BY_KEY = new HashMap<String, StorageLocation2>();
	static {
		for (StorageLocation2 e : EnumSet.allOf(StorageLocation2.class)) {
			BY_KEY.put(e.getName(), e);
			BY_KEY.put(e.getCode(), e);
		}
	}

	private final String name;
	private final String code;

	StorageLocation2 (String itemName, String itemCode) {
		this.name = itemName;
		this.code = itemCode;
	}

	/**
	 * A null or unknown key gives null.
	 */
	public static StorageLocation2 fromKey (String key) {
		StorageLocation2 result = null;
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
