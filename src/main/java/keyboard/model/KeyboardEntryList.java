package keyboard.model;

import java.util.ArrayList;

/**
 * List of KeyboardInfo items (lexical models). addEntry creates each one with its layout ID set.
 */
public class KeyboardEntryList extends ArrayList<KeyboardInfo>
{
/*
   Adds a new entry associated with `layoutId` and returns it.
*/
   public KeyboardInfo addEntry(final String layoutId)
   {
      final KeyboardInfo entry = new KeyboardInfo();
      entry.setLayoutId(layoutId);

      this.add(entry);
      return entry;
   }
}
