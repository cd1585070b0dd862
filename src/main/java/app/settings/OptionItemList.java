package app.settings;

import java.util.ArrayList;

/*
   Represents a collection of settings/features.
*/
public class OptionItemList extends ArrayList<OptionItem>
{
/*
   PUBLIC METHODS
*/
/*
   Creates a new OptionItem object of type `optionType`, adds it to this list and returns it.
*/
   public OptionItem addOption(final OptionType optionType)
   {
      final OptionItem item = new OptionItem();
      // Only the type is set here. Key, title and values stay null until the caller sets them on
      // the returned item.
      item.setType(optionType);

      this.add(item);
      return item;
   }
}
