/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * Client checks: hasMinimumVersion tells whether the installed Google Play services are at least
 * the given version (play-services-basement answers this).
 */
package app.ads.client;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public class ClientUtil {

    public static boolean hasMinimumVersion(Context context, int minimumVersion) {
        return GoogleApiAvailabilityLight.getInstance().getApkVersion(context) >= minimumVersion;
    }
}
