package keyboard.model;

import java.util.ArrayList;
import java.util.Iterator;

/*
   List of KeyboardInfo entries.
*/
public class KeyboardInfoList extends ArrayList<KeyboardInfo>
{
/*
   Adds a new keyboard entry associated with `layoutId`.
*/
   public KeyboardInfo addKeyboard(final String layoutId)
   {
      final KeyboardInfo info = new KeyboardInfo();
      info.setLayoutId(layoutId);

      this.add(info);
      // Returned so the caller can set the rest of the entry. It is already in the list.
      return info;
   }

/*
   Returns true if one of the elements of this list has the `selected` property set to true.
*/
   public boolean hasSelectedKeyboard()
   {
      final Iterator<KeyboardInfo> keyboards = this.iterator();

      while (keyboards.hasNext())
      {
         if (keyboards.next().isSelected())
         {
            return true;
         }
      }

      // An empty list gives false.
      return false;
   }
}
