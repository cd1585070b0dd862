package keyboard.model;

import java.util.ArrayList;

/**
 * List of KeyboardEntry items. addEntry creates each one with its layout ID set.
 */
public class KeyboardEntryList extends ArrayList
{
/*
   Adds a new entry associated with `layoutId` and returns it.
*/
   public KeyboardEntry addEntry(final String layoutId)
   {
      final KeyboardEntry entry = new KeyboardEntry();
      entry.setLayoutId(layoutId);

      this.add(entry);
      return entry;
   }
}
