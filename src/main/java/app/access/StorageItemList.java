/*
 * Keeps screen elements in insertion order and indexes them by name, using either a given name or
 * one generated from a file location type. A generated name is the type's code followed by the
 * count of items of that type plus one.
 */
package app.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StorageItemList extends ArrayList<ScreenElement> {

	private final Map<String, ScreenElement> itemsByName = new HashMap<String, ScreenElement>();

	public ScreenElement addItem (String name) {
		ScreenElement item = new ScreenElement(name);
		this.add(item);
		// A repeated name replaces the entry in the map, while the list keeps both items.
		itemsByName.put(name, item);
		return item;
	}

	public ScreenElement addItemOfType (FileLocation type) {
		String name = generateName(type);
		ScreenElement item = new ScreenElement(name);
		item.setType(type);
		this.add(item);
		itemsByName.put(name, item);
		return item;
	}

	public String generateName(FileLocation type) {
		// The count is taken before the new item is added. Example: with two items of a type whose
		// code is "D", the next generated name is "D3".
		String result = type.getCode() + String.valueOf(countOfType (type) + 1);
		return result;
	}

	public int countOfType(FileLocation type) {
		int result = 0;
		for (ScreenElement item : this) {
			if (item.getType() == type) result++;
		}
		return result;
	}

}
