/*
 * Runs a watchdog thread, started by its constructor, that waits on a one-count latch for a set
 * number of milliseconds. If nothing counts the latch down in time, or the wait is interrupted, it
 * flushes the tracker and records the timeout.
 */
package ads.tracking;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class TimeoutWatchdog extends Thread {
    private final long timeoutMillis;
    final CountDownLatch latch;
    boolean timedOut;
    /**
     * A weak reference, so a waiting watchdog does not keep the tracker alive; if the tracker is
     * already gone, onTimeout does nothing and timedOut stays false.
     */
    private final WeakReference appRef;

    public TimeoutWatchdog(AdTracker adTracker, long j) {
        appRef = new WeakReference(adTracker);
        timeoutMillis = j;
        latch = new CountDownLatch(1);
        timedOut = false;
        // Started last, so the thread runs only after every field has been set.
        start();
    }

    private final void onTimeout() {
        AdTracker adTracker = (AdTracker) appRef.get();
        if (adTracker != null) {
            adTracker.flush();
            timedOut = true;
        }
    }

    @Override
    public final void run() {
        try {
            boolean z = this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS);
            if (!z) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            onTimeout();
        }
    }
}
