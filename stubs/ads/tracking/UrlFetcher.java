/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * Sends nothing: the URL that BeaconSender would ping is written to the Android log.
 */
package ads.tracking;

import android.util.Log;

final class UrlFetcher {

    private UrlFetcher() {
    }

    static void fetch(String url) {
        Log.d("Ads", "Stand-in: not sent: " + url);
    }
}
