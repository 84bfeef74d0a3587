/*
 * Stand-in for a type of a dependency-injection and event-scheduling library (not on the class
 * path), named as the first-commit copies in app/taskrunner name it (no job reaches them). Only
 * the members those copies use.
 * The store of tasks: loadTasks() gives every stored task.
 */
package store;

import model.Task;

public interface Store {

    Iterable<Task> loadTasks();
}
