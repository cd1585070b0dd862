package app.settings;

import app.util.StringUtils;

/*
   Represents an app setting or feature.
*/
public class OptionItem
{
   // Primary identifier for this option
   private String key;

   // Label for this option
   private String title;

   // Default value of this option
   private String defaultValue;

   // Description of this option
   private String description;

   // Hint for this option
   private String hint;

   // Text values for this option. Matches optionKeys array
   private String[] valueOptions;

   // Keys corresponding to values options
   private String[] optionKeys;

   // Current value of this option
   private String currentValue;

   // Display widget for this item
   private OptionType itemType;

/*
   Returns the value option whose key matches `selectedKey`, or an empty string if there is none.
*/
   private String lookupLabel(final String selectedKey)
   {
      // A null key returns "" without reading optionKeys. Otherwise optionKeys must be set, or
      // this throws NullPointerException.
      if (selectedKey != null)
      {
         for (int index = 0; index < this.optionKeys.length; index += 1)
         {
            // The first matching key wins. valueOptions must run parallel and be at least as long:
            // keys {"s","l"} with values {"Small","Large"} and key "l" give "Large".
            if (selectedKey.equals(this.optionKeys[index]))
            {
               return this.valueOptions[index];
            }
         }
      }

      // A key not found in optionKeys also gives an empty string, not null.
      return "";
   }

/*
   PUBLIC METHODS
*/
/*
   Returns true if currentValue property of this object is the string 'true'. Used for checkbox options.
*/
   public boolean isCurrentValueTrue()
   {
      // parseBoolean ignores case and treats null as false, so "TRUE" counts as true and "yes"
      // counts as false.
      return Boolean.parseBoolean(this.currentValue);
   }

   public String getKey()
   {
      return this.key;
   }

   public String getDefaultValue()
   {
      return this.defaultValue;
   }

   public String[] getValueOptions()
   {
      // Returns the stored array itself, so changes made by the caller alter this option.
      return this.valueOptions;
   }

/*
   Returns the label that corresponds to the current value of this option.
*/
   public String getCurrentLabel()
   {
      // With no current value, lookupLabel receives null and this returns "".
      return this.lookupLabel(this.getCurrentValue());
   }

/*
   Returns hint text if one was set, otherwise null.
*/
   public String getHint()
   {
      return this.hint;
   }

/*
   Returns description text if one was set, otherwise null.
*/
   public String getDescription()
   {
      return this.description;
   }

/*
   Returns title for this option.
*/
   public String getTitle()
   {
      return this.title;
   }

/*
   Returns type of setting or feature represented by this item.
*/
   public OptionType getType()
   {
      return this.itemType;
   }

/*
   Returns value for currently selected list item.
*/
   public String getCurrentValue()
   {
      return this.currentValue;
   }

/*
   Returns array of list option keys.
*/
   public String[] getOptionKeys()
   {
      return this.optionKeys;
   }

/*
   Returns true if a key value was set.
*/
   public boolean hasKey()
   {
      return StringUtils.isNotEmpty(this.key);
   }

   public boolean hasDescription()
   {
      return StringUtils.isNotEmpty(this.description);
   }

/*
   Returns true if current value is set.
*/
   public boolean hasCurrentValue()
   {
      // An empty string counts as set here, unlike hasKey and hasDescription, which reject empty
      // strings.
      return this.currentValue != null;
   }

   public void setKey(final String value)
   {
      this.key = value;
   }

   public void setDefaultValue(final String value)
   {
      this.defaultValue = value;
   }

/*
   Sets default value for a checkbox property.
*/
   public void setDefaultFlag(final boolean value)
   {
      // Writes lowercase "true"/"false", the same form setCurrentFlag uses.
      this.defaultValue = value ? "true" : "false";
   }

/*
   Sets list of possible values.
*/
   public void setValueOptions(final String[] value)
   {
      this.valueOptions = value;
   }

   public void setHint(final String value)
   {
      this.hint = value;
   }

   public void setTitle(final String value)
   {
      this.title = value;
   }

   public void setType(final OptionType value)
   {
      this.itemType = value;
   }

/*
   Sets property to a text value.
*/
   public void setCurrentValue(final String value)
   {
      this.currentValue = value;
   }

/*
   Sets a checkbox property to either string `true` or string `false`.
*/
   public void setCurrentFlag(final boolean value)
   {
      // Lowercase, which isCurrentValueTrue reads back as true.
      this.currentValue = value ? "true" : "false";
   }

/*
   Sets list of the option keys corresponding to list values.
*/
   public void setOptionKeys(final String[] value)
   {
      // Must run parallel to valueOptions: the key at index i selects the value option at index i.
      this.optionKeys = value;
   }
}
