/*
 * Forwards to Throwable.addSuppressed, which rejects null and a throwable suppressing itself.
 */
package util.error;

/**
 * Helpers for exceptions.
 */
public abstract class ErrorUtils
{
/*
   Records `suppressed` on `cause`, as try-with-resources does for a failed close.
*/
   public static void addSuppressed(final Throwable cause, final Throwable suppressed)
   {
      cause.addSuppressed(suppressed);
   }
}
