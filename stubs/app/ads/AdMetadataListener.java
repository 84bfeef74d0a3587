/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The listener that AdMetadataListenerProxy forwards over a binder.
 */
package app.ads;

public interface AdMetadataListener {

    void onAdMetadataChanged();
}
