/*
 * Ordered list of user accounts. addUserAccount appends a new empty account and returns it for
 * filling in.
 */
package app.form;

import java.util.ArrayList;

public class UserAccountList extends ArrayList<UserAccount> {
  public UserAccount addUserAccount() {
    UserAccount res=new UserAccount();

    add(res);

    return res;
  }
}
