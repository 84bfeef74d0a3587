/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served by any reachable
 * registry): the error that a failed ad load hands to AdListener.onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
