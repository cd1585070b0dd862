/*
 * Unchecked exception that carries only a message, passed to RuntimeException.
 */
package util.error;

public final class AppRuntimeException extends RuntimeException
{
   public AppRuntimeException(final String msg)
   {
      super(msg);
   }
}
