/*
 * Stand-in for a type of a dependency-injection and event-scheduling library (not on the class
 * path), named as the first-commit copies in app/taskrunner name it (no job reaches them). Only
 * the members those copies use.
 * The scheduler that TaskRunner hands each stored task to, with an attempt number.
 */
package app.taskrunner;

import model.Task;

public interface WidgetKeys {

    void schedule(Task task, int attempt);
}
