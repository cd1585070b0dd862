package keyboard.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
   Where to obtain name for a keyboard entry.
*/
public enum NameSource
{
   // Name of keyboard. This is the default.
   KEYBOARD_NAME("keyboard-name"),

   // Get name of language associated with keyboard
   LANGUAGE_NAME("language-name"),

   // Custom text value
   CUSTOM_TEXT("custom"),

   // Blank name
   BLANK("blank");

   private static final Map<String, NameSource> byLabel = new HashMap<>();

   /**
    * Runs after every constant is built, so getLabel is usable. Labels must be distinct, or a
    * later constant replaces an earlier one.
    */
   static
   {
      for (final NameSource option : EnumSet.allOf(NameSource.class))
      {
         NameSource.byLabel.put(option.getLabel(), option);
      }
   }

   private final String label;

   NameSource(final String label)
   {
      this.label = label;
   }

/*
   Returns NameSource enum corresponding to `value` or null if `value` is null or there is no matching enum.
*/
   public static NameSource fromLabel(final String value)
   {
      // An unknown label also yields null, so callers must handle null for any input.
      return (value != null) ? NameSource.byLabel.get(value) : null;
   }

/*
   Returns name for this option.
*/
   public String getLabel()
   {
      return this.label;
   }
}
