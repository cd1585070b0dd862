package app.menu;

import java.util.ArrayList;

/*
   Represents a list of menu items with an enabled flag.
*/
public class MenuItemList extends ArrayList<CustomMenuItem>
{
   /**
    * The list starts enabled. The flag is kept apart from the list contents.
    */
   private boolean enabled = true;

/*
   PUBLIC METHODS
*/
   public boolean isEnabled()
   {
      return this.enabled;
   }

   public void setEnabled(final boolean value)
   {
      this.enabled = value;
   }
}
