/*
 * Builds a new TaskRunner on each get() call. It takes one value from each of its four providers,
 * casts it to the matching parameter type and passes them to newTaskRunner. The TaskRunner
 * constructor is package-private, so code outside this package gets instances through this
 * factory. The provider order must match across the constructor, create, newTaskRunner and get.
 */
package app.taskrunner;

import events.Events;

import factory.Producer;

import provider.Provider;

import store.Store;

import java.util.concurrent.Executor;

public final class TaskRunnerFactory implements Producer {
    private final Provider executorProvider;

    private final Provider storeProvider;

    private final Provider clockProvider;

    private final Provider eventsProvider;

    public TaskRunnerFactory(
            Provider executorProvider,
            Provider storeProvider,
            Provider clockProvider,
            Provider eventsProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
        this.eventsProvider = eventsProvider;
    }

    public static TaskRunnerFactory create(
            Provider executorProvider,
            Provider storeProvider,
            Provider clockProvider,
            Provider eventsProvider) {
        return new TaskRunnerFactory(executorProvider, storeProvider, clockProvider, eventsProvider);
    }

    /**
     * Builds a TaskRunner directly from instances the caller supplies, bypassing the providers.
     */
    public static TaskRunner newTaskRunner(
            Executor executor,
            Store store,
            WidgetKeys clock,
            Events events) {
        return new TaskRunner(executor, store, clock, events);
    }

    /**
     * A provider that returns the wrong type fails here with ClassCastException. No instance is
     * cached between calls.
     */
    @Override
    public TaskRunner get() {
        return newTaskRunner(
                (Executor) executorProvider.get(),
                (Store) storeProvider.get(),
                (WidgetKeys) clockProvider.get(),
                (Events) eventsProvider.get());
    }
}
