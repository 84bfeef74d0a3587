/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's flags. u4 is the URL pattern of the requests that are sent through Google Play
 * services; its stand-in value is the empty pattern, which matches no URL.
 */
package com.google.android.gms.internal.ads;

public final class qx {

    public static final qx u4 = new qx("");

    public final Object defaultValue;

    private qx(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
