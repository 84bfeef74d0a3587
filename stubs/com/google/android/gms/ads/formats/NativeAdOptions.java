/*
 * Stand-in for a Google Mobile Ads public type (play-services-ads is not served by any reachable
 * registry), with only the members that the first-commit copies of SDK internals use (no job
 * reaches them).
 * The native ad options that o00 turns into its parcel. Nothing here builds one, so the values
 * are the field defaults. g() is an SDK-internal flag (whether the app asks to mute ads itself)
 * with no public name, kept under the name its caller uses.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private int adChoicesPlacement;
    private int imageOrientation;
    private int mediaAspectRatio;
    private VideoOptions videoOptions;
    private boolean requestMultipleImages;
    private boolean returnUrlsForImageAssets;
    private boolean requestCustomMuteThisAd;

    NativeAdOptions() {
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public int getImageOrientation() {
        return imageOrientation;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    public boolean g() {
        return requestCustomMuteThisAd;
    }
}
