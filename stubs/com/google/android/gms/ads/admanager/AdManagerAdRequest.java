/*
 * Stand-in for Google Mobile Ads' AdManagerAdRequest (play-services-ads is not served by any
 * reachable registry). The app builds it with no options.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {

    AdManagerAdRequest() {
    }

    public static final class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
