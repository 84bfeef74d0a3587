/*
 * Sends one tracking beacon on its own thread: each map entry becomes a query parameter on a fixed
 * reporting URL, which is then fetched once.
 */
package ads.tracking;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

final class BeaconSender extends Thread {
    final Map params;

    BeaconSender(AdTracker adTracker, Map map) {
        this.params = map;
    }

    @Override
    public final void run() {
        Uri.Builder buildUpon = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        // Keys and values are cast to String, so the map must hold only strings.
        for (String str : (Set<String>) this.params.keySet()) {
            buildUpon.appendQueryParameter(str, (String) this.params.get(str));
        }
        UrlFetcher.fetch(buildUpon.build().toString());
    }
}
