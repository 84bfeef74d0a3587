/*
 * Stand-in for a type of a dependency-injection and event-scheduling library (not on the class
 * path), named as the first-commit copies in app/taskrunner name it (no job reaches them). Only
 * the members those copies use.
 * A stored task, which the runner hands back to the scheduler.
 */
package model;

public interface Task {
}
