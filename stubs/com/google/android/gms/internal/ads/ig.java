/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The request queue: a cache, a network and a number of network threads; d() starts it. The
 * stand-in starts no thread, since nothing is ever added to the queue.
 */
package com.google.android.gms.internal.ads;

public class ig {

    private final ch cache;
    private final vg network;
    private final int threadPoolSize;
    private boolean started;

    public ig(ch cache, vg network, int threadPoolSize) {
        this.cache = cache;
        this.network = network;
        this.threadPoolSize = threadPoolSize;
    }

    public void d() {
        started = true;
    }
}
