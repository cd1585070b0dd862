/*
 * A name fixed at creation with a value that can be replaced, so an entry is updated in place
 * without changing its name.
 */
package app.form;

/**
 * One name and value of a PropertyMap.
 */
public class PropertyEntry {
  private final String name;
  private String value;

  public PropertyEntry(String name,String value) {
    this.name=name;
    this.value=value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value=value;
  }
}
