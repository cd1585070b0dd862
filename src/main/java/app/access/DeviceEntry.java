/*
 * Holds one allowed device as a mutable bean of three strings. Each field is null until its setter
 * runs, and no getter checks or defaults it.
 */
package app.access;

/**
 * A device allowed to use the app, known by its name (the device key), a title and an id.
 */
public class DeviceEntry {

  private String name;
  private String title;
  private String id;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    name = value;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String value) {
    title = value;
  }

  public String getId() {
    return id;
  }

  public void setId(String value) {
    id = value;
  }
}
