/*
 * Describes one sign-up form input: a translatable title and description, the input type, a
 * required flag, length bounds, and the key that the renderer turns into the HTML input name.
 * Defaults are TEXT, empty title and description tables, and lengths 0 to 100. The options list is
 * created lazily on first access. setType falls back to TEXT, so type is never null.
 */
package app.form;

import app.access.NamedValueList;
import app.util.StringUtils;

public class FormField {
  private NamedValueList description;
  private SelectOptionList options;
  private NamedValueList title;
  private InputType type;
  private boolean required;
  private int maxLength;
  private int minLength;
  private String key;

  public FormField() {
    initDefaults();
  }

  private void initDefaults() {
    type=InputType.TEXT;
    title=new NamedValueList();
    description=new NamedValueList();
    minLength=0;
    maxLength=100;
  }

  /**
   * Adds an option with only a value. The empty label means SelectOption leaves its label table
   * without an entry.
   */
  public SelectOption addOption(String value) {
    return getOptions().addOption(value,"");
  }

  public NamedValueList getDescription() {
    return description;
  }

  public String getKey() {
    return key;
  }

  public InputType getType() {
    return type;
  }

  public SelectOptionList getOptions() {
    if (options == null) {
      options=new SelectOptionList();
    }

    return options;
  }

  public NamedValueList getTitle() {
    return title;
  }

  public boolean hasDescription() {
    // True only when a description table exists and holds at least one non-empty value.
    return (description != null) && description.hasNonEmptyValue();
  }

  public boolean isRequired() {
    return required;
  }

  public void setKey(String key) {
    this.key=key;
  }

  public void setType(String s) {
    // An empty or unknown string falls back to TEXT. For example, "email" gives EMAIL_ADDRESS,
    // while "date" gives TEXT.
    type=(StringUtils.isNotEmpty(s))? InputType.fromValue(s) : null;

    if (type == null) {
      type=InputType.TEXT;
    }
  }

  public void setRequired(boolean required) {
    this.required=required;
  }

  public void setTitle(String title) {
    this.title.putEntry(NamedValueList.DEFAULT_KEY,title);
  }

}
