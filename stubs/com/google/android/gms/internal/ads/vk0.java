/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's background executor: vk0.a.g(task) runs the task on a worker thread and returns its
 * pending result.
 */
package com.google.android.gms.internal.ads;

import app.concurrent.PendingResult;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class vk0 {

    public static final vk0 a = new vk0(Executors.newCachedThreadPool());

    private final Executor executor;

    private vk0(Executor executor) {
        this.executor = executor;
    }

    public PendingResult g(Runnable task) {
        Result result = new Result(task);
        executor.execute(result);
        return result;
    }

    private static final class Result extends FutureTask<Object> implements PendingResult {

        Result(Runnable task) {
            super(task, null);
        }
    }
}
