/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The client whose ping thread (BeaconSender) and time-out thread (TimeoutWatchdog) are copied in
 * ads/tracking. The stand-in holds no connection, so flush has nothing to release.
 */
package ads.tracking;

public class AdTracker {

    public void flush() {
    }
}
