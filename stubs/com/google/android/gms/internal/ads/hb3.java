/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The option that db3.a is called with.
 */
package com.google.android.gms.internal.ads;

public final class hb3 {

    public static final hb3 a = new hb3();

    private hb3() {
    }
}
