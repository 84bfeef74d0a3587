/*
 * Stand-in for a type of a dependency-injection and event-scheduling library (not on the class
 * path), named as the first-commit copies in app/taskrunner name it (no job reaches them). Only
 * the members those copies use.
 * Provides an instance on each get() (javax.inject.Provider).
 */
package provider;

public interface Provider {

    Object get();
}
