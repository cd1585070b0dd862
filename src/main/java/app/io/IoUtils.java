/*
 * Closes a resource at the end of a try block. With no earlier error, a close failure propagates,
 * and an IOException is rethrown unchecked through sneakyThrow. With an earlier cause, any close
 * failure goes to ErrorUtils.addSuppressed with that cause and is not thrown, so the original
 * error stays primary. A null closeable is ignored.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import util.error.ErrorUtils;

public abstract class IoUtils {
  public static void closeSuppressed(Closeable closeable,Throwable cause) {
    try {
      if (closeable != null) {
        if (cause == null) {
          closeable.close();
        } else {
          try {
            closeable.close();
          } catch (Throwable t) {
            ErrorUtils.addSuppressed(cause,t);
          }
        }
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, so no throws clause is needed. The cast
    // is erased at runtime, so the original checked exception propagates unchanged.
    throw (T) thrown;
  }
}
