/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's holder of shared helpers.
 */
package app.ads;

import app.ads.client.ClientUtil;

public final class AdsSdk {

    private static final ClientUtil CLIENT_UTIL = new ClientUtil();

    private AdsSdk() {
    }

    public static ClientUtil getClientUtil() {
        return CLIENT_UTIL;
    }
}
