/*
 * Lists the display widgets an option can use, each tagged with a string value, and a static block
 * indexes every constant by that value in a map.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum OptionType
{
   LIST("list"),
   CHECKBOX("checkbox"),
   TIME("time"),
   RESIZE_KEYBOARD("resize-keyboard");

   private static final Map byValueMap = new HashMap();

   static
   {
      // Enum constants exist before this block runs, so each getValue is already set.
      for (final OptionType option : EnumSet.allOf(OptionType.class))
      {
         OptionType.byValueMap.put(option.getValue(), option);
      }
   }

   // Attribute value
   private String value;

   OptionType(final String value)
   {
      this.value = value;
   }

/*
   Returns name for this option.
*/
   public String getValue()
   {
      return this.value;
   }
}
