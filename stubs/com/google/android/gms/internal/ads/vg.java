/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The network that performs requests on an HTTP stack. The stand-in has no network: every
 * request fails with og.
 */
package com.google.android.gms.internal.ads;

public class vg {

    protected final ug httpStack;

    public vg(ug httpStack) {
        this.httpStack = httpStack;
    }

    public dg a(hg request) throws og {
        throw new og("Stand-in: no network for " + request.t());
    }
}
