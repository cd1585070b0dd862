/*
 * Untyped ArrayList subclass whose constructor adds no behavior.
 */
package app.access;

import java.util.ArrayList;

public class EntryList extends ArrayList {

  public EntryList() {
  }

}
