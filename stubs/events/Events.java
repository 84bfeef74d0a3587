/*
 * Stand-in for a type of a dependency-injection and event-scheduling library (not on the class
 * path), named as the first-commit copies in app/taskrunner name it (no job reaches them). Only
 * the members those copies use.
 * Runs a section of work under the store's guard: run(section) executes it and returns its
 * result.
 */
package events;

public interface Events {

    Object run(Section section);

    interface Section {
        Object execute();
    }
}
