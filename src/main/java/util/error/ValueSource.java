package util.error;

/**
 * A holder whose value may be missing.
 */
public abstract class ValueSource implements ValueHolder
{
/*
   Returns the value, or throws MissingValueException when there is none.
*/
   public Object requireValue()
   {
      final Object value = this.getValue();
      if (value == null)
      {
         throw new MissingValueException("Missing value in " + this.getClass().getName());
      }
      return value;
   }
}
