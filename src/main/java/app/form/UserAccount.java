/*
 * One registered user: details held in a PropertyMap, which also feed %name% substitution in the
 * registration page, an optional registration date, a user id and a label. addDetail replaces an
 * existing value with the same name instead of adding a second. The date stays null until set, and
 * hasRegistrationDate gates its display.
 */
package app.form;

import java.util.Date;

public class UserAccount {
  private PropertyMap details;
  private Date registrationDate;
  private String userId;
  private String label;

  public UserAccount() {
    initDefaults();
  }

  private void initDefaults() {
    details=new PropertyMap();
    label="";
  }

  public void addDetail(String name,String value) {
    details.setProperty(name,value);
  }

  public Date getRegistrationDate() {
    return registrationDate;
  }

  public PropertyMap getDetails() {
    return details;
  }

  public String getUserId() {
    return userId;
  }

  public boolean hasRegistrationDate() {
    return registrationDate != null;
  }

  public boolean hasDetails() {
    // False when the map has been replaced with null as well as when it is empty.
    return (details != null) && !details.isEmpty();
  }

  public void setLabel(String label) {
    this.label=label;
  }

  public void setRegistrationDate(Date registrationDate) {
    this.registrationDate=registrationDate;
  }

  public void setDetails(PropertyMap details) {
    this.details=details;
  }

  public void setUserId(String userId) {
    this.userId=userId;
  }
}
