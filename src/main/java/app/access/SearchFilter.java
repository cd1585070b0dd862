/*
 * Holds one search filter's text, match string, enabled flag and named values, with an optional
 * default match text stored under the "default" key. Changing the text or the match clears the
 * cached compiled pattern and resets the match index, so neither outlives the input it was built
 * for.
 */
package app.access;

import app.util.StringUtils;
import java.util.regex.Pattern;

public class SearchFilter {

	private Pattern compiled = null;
	private int matchIndex = 0;
	private final NamedValueList values = new NamedValueList();
	private String text;
	private String match;
	private boolean enabled;

	public SearchFilter (String defaultMatchText) {

		// A null or empty default adds no entry, so the value list starts empty.
		if (StringUtils.isNotEmpty(defaultMatchText)) {
			values.addEntry(NamedValueList.DEFAULT_KEY,defaultMatchText);
		}
		this.text = "";
		this.match = "";
		this.enabled = true;
	}

	private void resetMatcher() {
		compiled = null;
		matchIndex = 0;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setText(String text) {
		this.text = text;
		resetMatcher();
	}

	/**
	 * putEntry replaces the value under an existing name rather than adding a second entry.
	 */
	public void putValue(String name, String value) {
		this.values.putEntry(name, value);
	}

	public void setMatch(String match) {
		this.match = match;
		resetMatcher();
	}
}
