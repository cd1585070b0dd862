/*
 * List of analytics providers that gives each added provider an id derived from its type.
 */
package app.access;

import java.util.ArrayList;
import java.util.Iterator;

public class AnalyticsProviderList extends ArrayList<AnalyticsProvider> {

  private String nextId(AnalyticsType type){
    // The id is the type code plus one more than the current count of that type: "fb2" when one
    // FIREBASE provider already exists. A null type uses "a" and counts providers whose type is
    // null.
    return (type != null ? type.getCode() : "a") + (this.countOfType(type) + 1);
  }

  public AnalyticsProvider addProvider(AnalyticsType type) {
    String id = nextId(type);
    AnalyticsProvider p = new AnalyticsProvider(id);
    p.setType(type);
    add(p);
    return p;
  }

  public int countOfType(AnalyticsType typeToFind) {
    int result = 0;
    for (Iterator<AnalyticsProvider> i = this.iterator(); i.hasNext(); )
      if (i.next().getType() == typeToFind)
        result++;
    return result;
  }

}
