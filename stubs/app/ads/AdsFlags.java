/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's flag values: a(flag) gives the flag's value, which in the stand-in is always its
 * default, since nothing sets flags here.
 */
package app.ads;

import com.google.android.gms.internal.ads.qx;

public final class AdsFlags {

    private static final AdsFlags INSTANCE = new AdsFlags();

    private AdsFlags() {
    }

    public static AdsFlags instance() {
        return INSTANCE;
    }

    public Object a(qx flag) {
        return flag.defaultValue;
    }
}
