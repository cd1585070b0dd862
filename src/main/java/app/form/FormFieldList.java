/*
 * Ordered list of form fields. addFormField creates a field with the given title and key, appends
 * it, and returns it for further setup.
 */
package app.form;

import java.util.ArrayList;

public class FormFieldList extends ArrayList<FormField> {
  public FormField addFormField(String title,String key) {
    FormField res=new FormField();

    res.setTitle(title);
    res.setKey(key);

    add(res);

    return res;
  }
}
