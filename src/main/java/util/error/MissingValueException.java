/*
 * Subclass of NullPointerException, so handlers catching NullPointerException also catch it.
 */
package util.error;

public class MissingValueException extends NullPointerException
{
   public MissingValueException(final String msg)
   {
      super(msg);
   }
}
