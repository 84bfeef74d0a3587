/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * A network request: a() is its method (0 for GET), t() its URL.
 */
package com.google.android.gms.internal.ads;

public abstract class hg {

    public abstract int a();

    public abstract String t();
}
