/*
 * Builds a new Runner on each get() call. It takes one value from each of its nine providers,
 * casts it to the matching parameter type and passes them all to newRunner. The provider order
 * must stay the same across the constructor, create, newRunner and get. primary and secondary are
 * both cast to Storage, so swapping them still compiles but hands each role the other's storage. A
 * provider that returns the wrong type fails with ClassCastException only when get() runs. Nothing
 * is cached here.
 */
package app.taskrunner;

import android.content.Context;

import config.Settings;

import events.Events;

import factory.Producer;

import provider.Provider;

import storage.Storage;

import store.Limits;
import store.Store;

import java.util.concurrent.Executor;

/**
 * {@link app.taskrunner.Runner}のファクトリ。
 */
public final class RunnerFactory implements Producer {
  private final Provider contextProvider;

  private final Provider settingsProvider;

  private final Provider storeProvider;

  private final Provider clockProvider;

  private final Provider executorProvider;

  private final Provider eventsProvider;

  /**
   * These two providers must both yield Storage values and fill the primary and secondary slots of
   * Runner in this order.
   */
  private final Provider primaryProvider;

  private final Provider secondaryProvider;

  private final Provider limitsProvider;

  public RunnerFactory(
      Provider contextProvider,
      Provider settingsProvider,
      Provider storeProvider,
      Provider clockProvider,
      Provider executorProvider,
      Provider eventsProvider,
      Provider primaryProvider,
      Provider secondaryProvider,
      Provider limitsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.clockProvider = clockProvider;
    this.executorProvider = executorProvider;
    this.eventsProvider = eventsProvider;
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
    this.limitsProvider = limitsProvider;
  }

  /**
   * Static entry point that does the same as the constructor, with the providers in the same
   * order.
   */
  public static RunnerFactory create(
      Provider contextProvider,
      Provider settingsProvider,
      Provider storeProvider,
      Provider clockProvider,
      Provider executorProvider,
      Provider eventsProvider,
      Provider primaryProvider,
      Provider secondaryProvider,
      Provider limitsProvider) {
    return new RunnerFactory(
        contextProvider,
        settingsProvider,
        storeProvider,
        clockProvider,
        executorProvider,
        eventsProvider,
        primaryProvider,
        secondaryProvider,
        limitsProvider);
  }


  /**
   * Builds a Runner directly from instances the caller supplies, without going through any
   * provider.
   */
  public static Runner newRunner(
      Context context,
      Settings settings,
      Store store,
      WidgetKeys clock,
      Executor executor,
      Events events,
      Storage primary,
      Storage secondary,
      Limits limits) {
    return new Runner(context, settings, store, clock, executor, events, primary, secondary, limits);
  }

  /**
   * Asks every provider again on each call, so the Runner gets whatever each provider returns at
   * that moment.
   */
  @Override
  public Runner get() {
    return newRunner(
        (Context) contextProvider.get(),
        (Settings) settingsProvider.get(),
        (Store) storeProvider.get(),
        (WidgetKeys) clockProvider.get(),
        (Executor) executorProvider.get(),
        (Events) eventsProvider.get(),
        (Storage) primaryProvider.get(),
        (Storage) secondaryProvider.get(),
        (Limits) limitsProvider.get());
  }
}
