/*
 * Holds one menu entry: its type, three language-keyed label lists and a MenuItemNode for its
 * icons. App fills the lists from name, link and link-id elements, and the get*Label methods
 * resolve a language in each list through the same fallback in resolveLabel.
 */
package app.menu;

import app.util.StringUtils;

import app.access.MenuItemNode;
import app.access.NamedValueList;

/*
   Represents a menu item, possibly with labels for multiple languages.
*/
public class CustomMenuItem
{
   // Type of menu item
   private MenuItemType itemType;

   // Labels for primary menu item
   private NamedValueList mainLabels;

   // Labels for default menu item
   private NamedValueList defaultLabels;

   // Alternate labels for menu item
   private NamedValueList altLabels;

   // Menu item node
   private MenuItemNode menuItem;

   public CustomMenuItem()
   {
      // All label lists and the node are created here, so the getters never return null.
      this.initialize();
   }

/*
   Returns the label in `labels` for the language specified by `languageId`. If there is none,
   uses the default label. If there is no default label either, uses the first value in the list.
*/
   private String resolveLabel(final NamedValueList labels, final String languageId)
   {
      // Lookup order is the language, then DEFAULT_KEY, then the first non-empty value. Example:
      // with only a default and "fr", asking for "de" gives the default.
      String label = labels.getValue(languageId);

      // If no value for language, get default name
      if (StringUtils.isNullOrEmpty(label))
      {
         // Empty strings count as missing, so an empty label for the language still falls through
         // to the default.
         label = labels.getValue(NamedValueList.DEFAULT_KEY);
      }

      // If no value for language or default, get first value
      return StringUtils.isNullOrEmpty(label) ? labels.getFirstNonEmptyValue() : label;
   }

/*
   Initializes instance variables.
*/
   private void initialize()
   {
      // Kept when setItemType is never called, as when App.readMenuItem finds no recognised type.
      this.itemType = MenuItemType.DEFAULT;
      this.mainLabels = new NamedValueList();
      this.defaultLabels = new NamedValueList();
      this.altLabels = new NamedValueList();
      // The node starts under the name "menu-item". hasMenuItem reports whether
      // MenuItemNode.isEmpty finds it empty.
      this.menuItem = new MenuItemNode("menu-item");
   }

/*
   PUBLIC METHODS
*/
   public MenuItemNode getMenuItem()
   {
      return this.menuItem;
   }

/*
   Returns localized default label for this menu item.
*/
   public String getDefaultLabel(final String languageId)
   {
      // App fills this list from link elements.
      return this.resolveLabel(this.defaultLabels, languageId);
   }

   public NamedValueList getDefaultLabels()
   {
      // Returns the live list, so labels the caller adds change what getDefaultLabel resolves.
      return this.defaultLabels;
   }

   public String getAltLabel(final String languageId)
   {
      // App fills this list from link-id elements.
      return this.resolveLabel(this.altLabels, languageId);
   }

   public NamedValueList getAltLabels()
   {
      // Returns the live list, like getDefaultLabels.
      return this.altLabels;
   }

/*
   Returns localized name for this menu item.
*/
   public String getMainLabel(final String languageId)
   {
      // App fills this list from name elements.
      return this.resolveLabel(this.mainLabels, languageId);
   }

   public NamedValueList getMainLabels()
   {
      // Returns the live list, like getDefaultLabels.
      return this.mainLabels;
   }

/*
   Returns menu item type.
*/
   public MenuItemType getItemType()
   {
      return this.itemType;
   }

/*
  Returns true if the menu item node is not empty.
*/
   public boolean hasMenuItem()
   {
      // App.readMenuItem adds icons to this node through addIcon.
      return !this.menuItem.isEmpty();
   }

/*
   Sets menu item type.
*/
   public void setItemType(final MenuItemType value)
   {
      // Accepts any value, null included; App.readMenuItem passes only non-null types.
      this.itemType = value;
   }
}
