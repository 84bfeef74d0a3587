/*
 * Stand-in for a type of the DataStore library (not on the class path), named as the
 * first-commit copies in app/handlers name it (no job reaches them). Only the members those
 * copies use.
 * Answers a storage error with the data to use instead (CorruptionHandler).
 */
package app.storage;

import kotlin.coroutines.Continuation;

public interface ErrorHandler {

    Object handle(StorageException exception, Continuation callback);
}
