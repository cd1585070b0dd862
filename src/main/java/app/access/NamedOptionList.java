/*
 * Holds device entries in insertion order, letting callers add one by name and find the first
 * entry whose name, title or id matches a search string.
 */
package app.access;

import app.util.StringUtils;
import java.util.ArrayList;

public class NamedOptionList extends ArrayList<DeviceEntry> {

	public NamedOptionList () {

	}

	public DeviceEntry addOption (String name) {

		DeviceEntry result = new DeviceEntry();
		result.setName(name);
		this.add(result);

		return result;
	}

	/**
	 * Trims the search text and compares it, ignoring case, with the name, then the title, then
	 * the id of each entry in list order. It returns the first hit, or null for null, empty or
	 * all-whitespace input. Example: " Router " matches an entry titled "router".
	 */
	public DeviceEntry findOption(String findValue) {

		DeviceEntry result = null;
		if (StringUtils.isNotEmpty(findValue)) {
			String findText = findValue.trim();
			if (StringUtils.isNotEmpty(findText)) {
				for (DeviceEntry item : this) {
					if ((findText.equalsIgnoreCase(item.getName())) || (findText.equalsIgnoreCase(item.getTitle())) || (findText.equalsIgnoreCase(item.getId()))) {
						result = item;
						break;
					}
				}
			}
		}

		return result;
	}

}
