/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served by any reachable
 * registry). The app builds requests with no targeting, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The request was valid but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }
}
