/*
 * One dropdown choice: the submitted value plus a translatable label. The label is stored under
 * the default key only when it is non-empty. hasValue is false for null or empty, and the renderer
 * then submits the label instead.
 */
package app.form;

import app.access.NamedValueList;
import app.util.StringUtils;

public class SelectOption {
  private NamedValueList label;
  private String value;

  public SelectOption(String value,String label) {
    this.value=value;

    this.label=new NamedValueList();

    if (StringUtils.isNotEmpty(label)) {
      this.label.putEntry(NamedValueList.DEFAULT_KEY,label);
    }
  }

  public NamedValueList getLabel() {
    return label;
  }

  public String getValue() {
    return value;
  }

  public boolean hasValue() {
    return StringUtils.isNotEmpty(value);
  }

}
