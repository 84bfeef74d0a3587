/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The disk cache of a request queue: its directory and its size limit in bytes.
 */
package com.google.android.gms.internal.ads;

import java.io.File;

public class ch {

    private final File rootDirectory;
    private final int maxCacheSizeInBytes;

    public ch(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }
}
