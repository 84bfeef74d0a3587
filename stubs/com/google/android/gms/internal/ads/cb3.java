/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The file helper that db3.a works with; a() is its single instance.
 */
package com.google.android.gms.internal.ads;

public final class cb3 {

    private static final cb3 INSTANCE = new cb3();

    private cb3() {
    }

    public static cb3 a() {
        return INSTANCE;
    }
}
