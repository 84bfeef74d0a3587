/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's log: messages go to the Android log under the tag "Ads".
 */
package app.ads.network;

import android.util.Log;

final class AssetLog {

    private AssetLog() {
    }

    static void log(String message) {
        Log.d("Ads", message);
    }
}
