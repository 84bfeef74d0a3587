/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * Request parameters; D is passed on in its string form.
 */
package com.google.android.gms.internal.ads;

public class yx2 {

    public Object D;
}
