/*
 * Describes one screen element: a name, a FileLocation type, a set of classes, several text
 * properties and a visibility flag. These start as type NONE, empty strings, an empty set and
 * false. equals compares every property except the name.
 */
package app.access;

import java.util.HashSet;
import java.util.Set;

public class ScreenElement {

  private FileLocation type;
  private String  name;
  private Set     classes;
  private String  label;
  private String  placeholder;
  private String  helpText;
  private String  tag;
  private String  description;
  private boolean visible;

  /**
   * Text fields start as empty strings, which equals relies on when it calls equals on them; the
   * setters store their argument as given.
   */
  public ScreenElement(String name)
  {
    this.name = name;
    this.label = "";
    this.visible = false;
    this.type = FileLocation.NONE;
    this.classes = new HashSet();
    this.placeholder = "";
    this.helpText = "";
    this.tag = "";
    this.description = "";
  }

  public Set getClasses()
  {
    return classes;
  }

  public String getDescription()
  {
    return description;
  }

  public String getTag()
  {
    return tag;
  }

  public String getPlaceholder()
  {
    return placeholder;
  }

  public String getHelpText()
  {
    return helpText;
  }

  public String getLabel()
  {
    return label;
  }

  public FileLocation getType()
  {
    return type;
  }

  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Elements with different names but identical properties are equal. The class sets are compared
   * as Sets, so order does not matter, and type is compared by identity. A null or
   * non-ScreenElement argument returns false.
   */
  @Override
  public boolean equals(Object value)
  {
    // Return true if all the fields except the name are the same as those of this one
    if (value instanceof ScreenElement) {
      ScreenElement other = (ScreenElement)value;
      return (other.getLabel().equals(this.getLabel()) &&
              other.getPlaceholder().equals(this.getPlaceholder()) &&
              other.getHelpText().equals(this.getHelpText()) &&
              other.getTag().equals(this.getTag()) &&
              other.getDescription().equals(this.getDescription()) &&
              other.isVisible() == this.isVisible() &&
              other.getClasses().equals(this.getClasses()) &&
              other.getType() == this.getType());
    }
    return false;
  }

  public void setDescription(String value)
  {
    this.description = value;
  }

  public void setTag(String value)
  {
    this.tag = value;
  }

  public void setVisible(boolean value)
  {
    this.visible = value;
  }

  public void setPlaceholder(String value)
  {
    this.placeholder = value;
  }

  public void setHelpText(String value)
  {
    this.helpText = value;
  }

  public void setLabel(String value)
  {
    this.label = value;
  }

  public void setType(FileLocation value)
  {
    this.type = value;
  }

}
