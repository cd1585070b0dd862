package list.base;

import java.util.AbstractList;
import java.util.List;

import markers.Sized;

/*
   Abstract list whose size and removal are supplied by subclasses.
*/
public abstract class IndexedList extends AbstractList implements List, Sized
{
   protected IndexedList()
   {
   }

/*
   PUBLIC METHODS
*/
/*
   Returns the size of this collection.
*/
   @Override
   public final int size()
   {
      // Final, so every size query goes through getCount, and subclasses supply the count there.
      return this.getCount();
   }

/*
   Returns the size of this collection.
*/
   public abstract int getCount();

/*
   Removes the item at `index` by delegating to getItemAt.
*/
   @Override
   public final Object remove(final int index)
   {
      return this.getItemAt(index);
   }

/*
   Implemented by subclasses; called by remove with the item's `index`.
*/
   public abstract Object getItemAt(final int index);
}
