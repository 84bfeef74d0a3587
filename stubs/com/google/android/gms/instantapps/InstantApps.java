/*
 * Stand-in for Play Instant Apps (com.google.android.gms:play-services-instantapps), which no
 * reachable registry serves. The app is never an instant app here: the install prompt is not
 * shown and the call answers false.
 */
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Intent;

public final class InstantApps {

    private InstantApps() {
    }

    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        return false;
    }
}
