/*
 * Input types, each keyed by the string written as the HTML input type attribute, with "list" for
 * dropdowns. fromValue does an exact, case-sensitive lookup and returns null for null or unknown
 * strings.
 */
package app.form;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum InputType {
  TEXT("text"),
  NUMBER("number"),
  EMAIL_ADDRESS("email"),
  TELEPHONE_NUMBER("tel"),
  URL("url"),
  DROPDOWN_LIST("list");

  private String value;

  private static final Map<String,InputType> lookup=new HashMap<>();

  InputType(String value) {
    this.value=value;
  }

  static {
    for (InputType nt : EnumSet.allOf(InputType.class)) {
      lookup.put(nt.getValue(),nt);
    }
  }

  public static InputType fromValue(String s) {
    return (s != null)? lookup.get(s) : null;
  }

  public String getValue() {
    return value;
  }

}
