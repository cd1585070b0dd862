package app.menu;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MenuItemType
{
   DEFAULT("default"),
   ABOUT("about"),
   APP_RATING("app-rating"),
   BOOK("book"),
   CONTENTS("contents"),
   DOCUMENT("document"),
   FACEBOOK("facebook"),
   FEED("feed"),
   IMAGE("image"),
   PHONE("phone"),
   PLANS("plans"),
   EMAIL("email"),
   SEARCH("search"),
   SETTINGS("settings"),
   WEBSITE("website"),
   WHATSAPP("whatsapp");

   private static final Map<String, MenuItemType> byValue;

   static
   {
      // Filled here because an enum's static fields are initialised only after all of its
      // constants exist.
      byValue = new HashMap<>();

      for (final MenuItemType item : EnumSet.allOf(MenuItemType.class))
      {
         // Values must be distinct. A duplicate would make fromValue return only the later
         // constant.
         MenuItemType.byValue.put(item.getValue(), item);
      }
   }

   private final String value;

   MenuItemType(final String value)
   {
      this.value = value;
   }

/*
   Returns MenuItemType enum corresponding to `value` or null if `value` is null or there is no
   MenuItemType enum corresponding to it.
*/
   public static MenuItemType fromValue(final String value)
   {
      // An unknown string gives null, the same as a null argument.
      return (value != null) ? MenuItemType.byValue.get(value) : null;
   }

/*
   Returns name for this type.
*/
   public String getValue()
   {
      return this.value;
   }
}
