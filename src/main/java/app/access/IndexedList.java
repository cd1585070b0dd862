/*
 * Untyped ArrayList subclass that creates an empty private HashMap when constructed.
 */
package app.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexedList extends ArrayList {

  private final Map index;

  public IndexedList()
  {
    index = new HashMap();
  }

}
