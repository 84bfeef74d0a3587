/*
 * Base for work that runs through vk0.a.g; the wrapping runnable stores the thread that runs
 * execute() in runThread before calling it.
 */
package app.ads.network;

import app.concurrent.PendingResult;

import com.google.android.gms.internal.ads.vk0;

public abstract class ThreadTask {
    private volatile Thread runThread;
    private final Runnable runnable = new ThreadTrackingRunnable(this);

    public abstract void execute();

    public PendingResult submit() {
        return vk0.a.g(this.runnable);
    }

    // Package-private setter used by ThreadTrackingRunnable wrapper.
    static void setRunThread(ThreadTask task, Thread thread) {
        task.runThread = thread;
    }
}
