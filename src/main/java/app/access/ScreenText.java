/*
 * Six text strings for a screen, all starting as empty strings.
 */
package app.access;

public class ScreenText {

  private String  title;
  private String  caption;
  private String  subtitle;
  private String  header;
  private String  description;
  private String  footer;

  public ScreenText ()
  {
    this.title = "";
    this.caption = "";
    this.subtitle = "";
    this.header = "";
    this.description = "";
    this.footer = "";
  }

  /**
   * This setter and the three below turn null into an empty string, so fields written through them
   * are never null.
   */
  public void setHeader(String value)
  {
    this.header = (value == null ? "" : value);
  }

  public void setFooter(String value)
  {
    this.footer = (value == null ? "" : value);
  }

  public void setTitle(String value)
  {
    this.title = (value == null ? "" : value);
  }

  public void setSubtitle(String value)
  {
    this.subtitle = (value == null ? "" : value);
  }

}
