/*
 * Records the current thread on its owning task, then runs execute(), so runThread is set
 * throughout execute().
 */
package app.ads.network;

final class ThreadTrackingRunnable implements Runnable {

    final ThreadTask owner;

    ThreadTrackingRunnable(ThreadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ThreadTask.setRunThread(owner, Thread.currentThread());
        owner.execute();
    }
}
