/*
 * No-argument, no-result callback fired for an ad event.
 */
package app.ads;

public interface AdEventCallback
{
    void onAdEvent();
}
