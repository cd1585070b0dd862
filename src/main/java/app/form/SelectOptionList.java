/*
 * Ordered list of dropdown options. addOption builds an option from value and label, appends it,
 * and returns it.
 */
package app.form;

import java.util.ArrayList;

public class SelectOptionList extends ArrayList<SelectOption> {
    public SelectOption addOption(String value,String label) {
        SelectOption res=new SelectOption(value,label);

        add(res);

        return res;
    }
}
