/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The writer of downloaded ad assets. The stand-in downloads nothing, so it has nothing to write:
 * write logs what it was asked to write.
 */
package app.ads.network;

import android.content.Context;

import com.google.android.gms.internal.ads.xb3;

public final class AssetWriter {

    public static final xb3 worker = new xb3();

    public static void write(Context context, String path, String fileName) {
        AssetLog.log("Stand-in: not written: " + path + " " + fileName);
    }
}
