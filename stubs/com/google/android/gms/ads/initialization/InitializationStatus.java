/*
 * Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads is not served by any
 * reachable registry). The app only receives it and reads nothing from it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
