/*
 * Stand-in for a type of a dependency-injection and event-scheduling library (not on the class
 * path), named as the first-commit copies in app/taskrunner name it (no job reaches them). Only
 * the members those copies use.
 * The runner that RunnerFactory builds; it keeps what it is built with.
 */
package app.taskrunner;

import android.content.Context;

import config.Settings;
import events.Events;
import storage.Storage;
import store.Limits;
import store.Store;

import java.util.concurrent.Executor;

public class Runner {

    private final Context context;
    private final Settings settings;
    private final Store store;
    private final WidgetKeys scheduler;
    private final Executor executor;
    private final Events events;
    private final Storage primary;
    private final Storage secondary;
    private final Limits limits;

    public Runner(Context context, Settings settings, Store store, WidgetKeys scheduler, Executor executor,
            Events events, Storage primary, Storage secondary, Limits limits) {
        this.context = context;
        this.settings = settings;
        this.store = store;
        this.scheduler = scheduler;
        this.executor = executor;
        this.events = events;
        this.primary = primary;
        this.secondary = secondary;
        this.limits = limits;
    }
}
