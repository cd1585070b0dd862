/*
 * Holds a numeric value, a label and two Element tables, all returned to a starting state by
 * reset.
 */
package app.access;

public class ReportStats {

  private double  value;
  private String  label;

  private final Element  primaryTable;
  private final Element  secondaryTable;

  public ReportStats()
  {
    primaryTable = new Element();
    secondaryTable = new Element();
    // Both tables must exist before this call, since reset calls reset on each; it also zeroes
    // value and empties the label.
    reset();
  }

  public void reset()
  {
    primaryTable.reset();
    secondaryTable.reset();
    value = 0;
    label = "";
  }

  public Element getSecondaryTable()
  {
    return secondaryTable;
  }

  public Element getPrimaryTable()
  {
    return primaryTable;
  }

  public void setLabel(String value)
  {
    label = value;
  }

  public void setValue(double value)
  {
    this.value = value;
  }

}
