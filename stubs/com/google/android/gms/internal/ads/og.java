/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The error a network request fails with.
 */
package com.google.android.gms.internal.ads;

public class og extends Exception {

    public og(String message) {
        super(message);
    }
}
