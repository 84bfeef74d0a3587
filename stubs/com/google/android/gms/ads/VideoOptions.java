/*
 * Stand-in for a Google Mobile Ads public type (play-services-ads is not served by any reachable
 * registry), with only the members that the first-commit copies of SDK internals use (no job
 * reaches them).
 * Video options, as o00 turns them from and into their parcel form (app.ads.f4_2); the copies read
 * nothing from them, so they carry no field.
 */
package com.google.android.gms.ads;

import app.ads.f4_2;

public final class VideoOptions {

    public VideoOptions(f4_2 parcel) {
    }
}
