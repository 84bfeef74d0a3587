/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * Fetches an asset through Google Play services. The stand-in has no Play services to ask, so
 * a() returns null, which its caller logs and falls back from.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public class g60 {

    private final Context context;

    public g60(Context context) {
        this.context = context;
    }

    public dg a(hg request) {
        return null;
    }
}
