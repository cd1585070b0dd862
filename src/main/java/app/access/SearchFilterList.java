/*
 * Keeps search filters in order, creating and appending each one from its default match text, and
 * stores a matchAll flag that starts as false.
 */
package app.access;

import java.util.ArrayList;

public class SearchFilterList extends ArrayList<SearchFilter> {

	private boolean matchAll = false;

	public SearchFilterList() {

	}

	public SearchFilter addFilter (String defaultMatchText) {
		SearchFilter result = new SearchFilter(defaultMatchText);
		this.add(result);
		return result;
	}

	public void setMatchAll(boolean match) {
		this.matchAll = match;
	}

}
