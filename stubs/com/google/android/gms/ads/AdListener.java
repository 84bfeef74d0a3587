/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served by any reachable
 * registry). Only the callbacks that the app overrides; both do nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
