/*
 * Schedules every stored task by passing it to clock.schedule with the argument 1. start() only
 * hands submitTasks to the executor. submitTasks then passes runTasks to events.run.
 */
package app.taskrunner;

import events.Events;

import model.Task;

import store.Store;

import java.util.concurrent.Executor;

/**
 * 保存されているタスクを再スケジュールする。
 */
public class TaskRunner {
    private final Executor executor;
    private final Store store;
    private final WidgetKeys clock;
    private final Events events;

    TaskRunner(
            Executor executor,
            Store store,
            WidgetKeys clock,
            Events events) {
        // field init
        this.executor = executor;
        this.store = store;
        this.clock = clock;
        this.events = events;
    }

    /**
     * 保存されている各タスクをスケジュールする。
     */
    private Object runTasks() {
        // The result of loadTasks is cast to Iterable<Task>, and each element is cast to Task as
        // the loop reaches it.
        for (Task t : (Iterable<Task>) store.loadTasks()) {
            clock.schedule(t, 1);
        }
        // The null only satisfies the Object return type.
        return null;
    }

    private void submitTasks() {
        events.run(this::runTasks);
    }


    public void start() {
        executor.execute(this::submitTasks);
    }

}
