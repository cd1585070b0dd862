/*
 * Ordered name/value list that stores a user's details. Lookups scan linearly for an exact name
 * match, and the first match wins. setProperty updates in place or appends. addEntry always
 * appends, so duplicates after the first are never found. getProperty returns "" when absent, and
 * hasProperty is also false for an empty value.
 */
package app.form;

import java.util.ArrayList;

import app.util.StringUtils;

public class PropertyMap extends ArrayList<PropertyEntry> {

  private PropertyEntry findEntry(String name) {
    for (PropertyEntry entry : this) {
      if (entry.getName().equals(name)) {
        return entry;
      }
    }

    return null;
  }

  public PropertyEntry addEntry(String name,String value) {
    PropertyEntry res=new PropertyEntry(name,value);

    add(res);

    return res;
  }

  public void setProperty(String name,String value) {
    PropertyEntry entry=findEntry(name);

    if (entry != null) {
      entry.setValue(value);
    } else {
      addEntry(name,value);
    }
  }

  public String getProperty(String name) {
    PropertyEntry entry=findEntry(name);

    return (entry != null)? entry.getValue() : "";
  }

  public boolean hasProperty(String name) {
    PropertyEntry entry=findEntry(name);

    return (entry != null) && StringUtils.isNotEmpty(entry.getValue());
  }

}
