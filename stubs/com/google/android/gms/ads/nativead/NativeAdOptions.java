/*
 * Stand-in for a Google Mobile Ads public type (play-services-ads is not served by any reachable
 * registry), with only the members that the first-commit copies of SDK internals use (no job
 * reaches them).
 * The native ad options that o00.d builds from its parcel; the builder keeps what it is given.
 * Builder.q(int) is an SDK-internal setter with no public name, kept under the name its caller
 * uses.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private final int adChoicesPlacement;
    private final int mediaAspectRatio;
    private final int swipeGestureDirection;
    private final boolean tapsAllowed;
    private final boolean requestCustomMuteThisAd;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final VideoOptions videoOptions;
    private final int internalSetting;

    private NativeAdOptions(Builder builder) {
        adChoicesPlacement = builder.adChoicesPlacement;
        mediaAspectRatio = builder.mediaAspectRatio;
        swipeGestureDirection = builder.swipeGestureDirection;
        tapsAllowed = builder.tapsAllowed;
        requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
        requestMultipleImages = builder.requestMultipleImages;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        videoOptions = builder.videoOptions;
        internalSetting = builder.internalSetting;
    }

    public static final class Builder {

        private int adChoicesPlacement;
        private int mediaAspectRatio;
        private int swipeGestureDirection;
        private boolean tapsAllowed;
        private boolean requestCustomMuteThisAd;
        private boolean requestMultipleImages;
        private boolean returnUrlsForImageAssets;
        private VideoOptions videoOptions;
        private int internalSetting;

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }

        public Builder enableCustomClickGestureDirection(int swipeGestureDirection, boolean tapsAllowed) {
            this.swipeGestureDirection = swipeGestureDirection;
            this.tapsAllowed = tapsAllowed;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setRequestCustomMuteThisAd(boolean requestCustomMuteThisAd) {
            this.requestCustomMuteThisAd = requestCustomMuteThisAd;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
            this.returnUrlsForImageAssets = returnUrlsForImageAssets;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder q(int internalSetting) {
            this.internalSetting = internalSetting;
            return this;
        }
    }
}
