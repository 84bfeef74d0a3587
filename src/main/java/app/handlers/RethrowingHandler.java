/*
 * Implements ErrorHandler by throwing each StorageException straight back to the caller of handle,
 * so handle never returns normally; the generic helper lets a checked exception pass without a
 * throws clause.
 */
package app.handlers;

import app.storage.ErrorHandler;
import app.storage.StorageException;

import kotlin.coroutines.Continuation;

public final class RethrowingHandler implements ErrorHandler {
   @Override
   public Object handle(StorageException exception, Continuation callback) {
      try {
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows the throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
