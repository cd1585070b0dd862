package keyboard.model;

import java.util.HashMap;

import extras.KeyboardExtras;

/*
   Holds the properties of a keyboard entry. String properties are stored in the map itself.
*/
public class KeyboardInfo extends HashMap<String, String>
{
   // Label for keyboard
   private String layoutName;

   // True if this keyboard is selected
   private boolean selected;

   // Source for layout name
   private NameSource type = NameSource.KEYBOARD_NAME;

   // ID of layout that keyboard was generated from
   private String layoutId;

   // Additional properties for keyboard
   private final KeyboardExtras extras = new KeyboardExtras();

/*
   Creates an entry that is not selected.
*/
   public KeyboardInfo()
   {
      // New entries start unselected, so KeyboardInfoList.hasSelectedKeyboard stays false until
      // setSelected(true) is called.
      this.selected = false;
   }

/*
   PUBLIC METHODS
*/
   public String getLayoutName()
   {
      return this.layoutName;
   }

   public String getKeyboardId()
   {
      return this.getMapValue("kbId");
   }

   public String getKeyboardName()
   {
      return this.getMapValue("kbName");
   }

   public String getLanguageId()
   {
      return this.getMapValue("langId");
   }

   public String getLanguageName()
   {
      return this.getMapValue("langName");
   }

/*
   Returns source for name of this keyboard entry.
*/
   public NameSource getType()
   {
      return this.type;
   }

/*
   Returns value of key in properties map. If no value with key exists, returns an empty string.
*/
   protected String getMapValue(final String key)
   {
      final String value = this.get(key);
      // A missing key and a stored empty string both come back as "", so callers cannot tell them
      // apart.
      return value != null ? value : "";
   }

   public boolean isSelected()
   {
      return this.selected;
   }

   public void setLayoutName(final String value)
   {
      this.layoutName = value;
   }

/*
   Sets whether this keyboard is selected.
*/
   public void setSelected(final boolean value)
   {
      this.selected = value;
   }


   /*
   Sets name of JS file associated with this keyboard.
*/
   public void setJsFileName(final String value)
   {
      // Stored in the map, unlike layoutName and layoutId, which are fields and never show up
      // among the map entries.
      this.put("jsFileName", value);
   }

/*
   Sets layout ID.
*/
   public void setLayoutId(final String value)
   {
      this.layoutId = value;
   }

/*
   Sets source for name of this keyboard entry.
*/
   public void setType(final NameSource value)
   {
      this.type = value;
   }
}
