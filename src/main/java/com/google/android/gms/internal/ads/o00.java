/*
 * A parcelable set of native ad options that writes eleven numbered fields through
 * SafeParcelWriter and converts back to a NativeAdOptions in d. Field r acts as a version. The
 * constructor that takes a formats NativeAdOptions always sets r to 4 and fixes z, A and B at 0,
 * false and 0. d checks r to decide which of the other fields it applies.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.ads.f4_2;

public final class o00 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<o00> CREATOR = new p00();
    public final int B;
    public final int r;
    public final boolean s;
    public final int t;
    public final boolean u;
    public final int v;
    public final f4_2 w;
    public final boolean x;
    public final int y;
    public final boolean A;
    public final int z;

    /**
     * Parameters follow field order except that z comes before A; the parcel writes them in that
     * same order, as ids 9 and 10.
     */
    public o00(int r, boolean s, int t, boolean u, int v, f4_2 w, boolean x, int y, int z, boolean A, int B) {
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.A = A;
        this.z = z;
        this.B = B;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header from SafeParcelWriter.beginObjectHeader must be closed with SafeParcelWriter.finishObjectHeader after the last field.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 through 11 follow the constructor parameter order, and changing any id changes the
        // parcel layout that is read back through CREATOR.
        SafeParcelWriter.writeInt(parcel, 1, this.r);
        SafeParcelWriter.writeBoolean(parcel, 2, this.s);
        SafeParcelWriter.writeInt(parcel, 3, this.t);
        SafeParcelWriter.writeBoolean(parcel, 4, this.u);
        SafeParcelWriter.writeInt(parcel, 5, this.v);
        // With false as the last argument, a null w is left out of the parcel rather than written
        // as a null entry.
        SafeParcelWriter.writeParcelable(parcel, 6, this.w, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 7, this.x);
        SafeParcelWriter.writeInt(parcel, 8, this.y);
        SafeParcelWriter.writeInt(parcel, 9, this.z);
        SafeParcelWriter.writeBoolean(parcel, 10, this.A);
        SafeParcelWriter.writeInt(parcel, 11, this.B);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public o00(com.google.android.gms.ads.formats.NativeAdOptions adOptions) {
        // Video options are wrapped in an f4_2 only when present, so w is null otherwise; x comes
        // from g().
        this(4, adOptions.shouldReturnUrlsForImageAssets(), adOptions.getImageOrientation(), adOptions.shouldRequestMultipleImages(), adOptions.getAdChoicesPlacement(), adOptions.getVideoOptions() != null ? new f4_2(adOptions.getVideoOptions()) : null, adOptions.g(), adOptions.getMediaAspectRatio(), 0, false, 0);
    }

    /**
     * Builds options by version. A null argument gives the builder's defaults. Version 2 applies
     * v, s and u. Versions 3 and 4 also add video options from w, and 4 further applies x, y, z, A
     * and a converted B. Any other version applies only s and u.
     */
    public static NativeAdOptions d(o00 options) {
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        if (options == null) {
            return builder.build();
        }
        int version = options.r;
        if (version == 2) {
            builder.setAdChoicesPlacement(options.v);
            builder.setReturnUrlsForImageAssets(options.s);
            builder.setRequestMultipleImages(options.u);
            return builder.build();
        } else if (version == 3 || version == 4) {
            if (version == 4) {
                builder.setRequestCustomMuteThisAd(options.x);
                builder.setMediaAspectRatio(options.y);
                builder.enableCustomClickGestureDirection(options.z, options.A);
                // For example, B = 2 converts to 3, and B = 7 converts to 1.
                int setting = options.B;
                // 0 and unknown values map to 1, 1 to 2, 2 to 3
                int converted = 1;
                if (setting != 0) {
                    if (setting == 2) {
                        converted = 3;
                    } else if (setting == 1) {
                        converted = 2;
                    }
                }
                builder.q(converted);
            }
            // For versions 3 and 4, video options are set only when w was present.
            f4_2 w = options.w;
            if (w != null) {
                builder.setVideoOptions(new VideoOptions(w));
            }
            builder.setAdChoicesPlacement(options.v);
            builder.setReturnUrlsForImageAssets(options.s);
            builder.setRequestMultipleImages(options.u);
            return builder.build();
        } else {
            builder.setReturnUrlsForImageAssets(options.s);
            builder.setRequestMultipleImages(options.u);
            return builder.build();
        }
    }
}
