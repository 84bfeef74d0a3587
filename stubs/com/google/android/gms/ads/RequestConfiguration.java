/*
 * Stand-in for Google Mobile Ads' RequestConfiguration (play-services-ads is not served by any
 * reachable registry). It carries no settings, since the app sets none: it only copies itself
 * through its builder.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {

    RequestConfiguration() {
    }

    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
