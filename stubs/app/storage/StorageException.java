/*
 * Stand-in for a type of the DataStore library (not on the class path), named as the
 * first-commit copies in app/handlers name it (no job reaches them). Only the members those
 * copies use.
 * The error of stored data that cannot be read (CorruptionException).
 */
package app.storage;

import java.io.IOException;

public class StorageException extends IOException {
}
