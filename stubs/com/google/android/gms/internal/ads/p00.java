/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * Reads an o00 back from a parcel: fields 1 to 11 in the order of o00's constructor; other
 * fields are skipped.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import app.ads.f4_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class p00 implements Parcelable.Creator<o00> {

    @Override
    public o00 createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int r = 0;
        boolean s = false;
        int t = 0;
        boolean u = false;
        int v = 0;
        f4_2 w = null;
        boolean x = false;
        int y = 0;
        int z = 0;
        boolean a = false;
        int b = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: r = SafeParcelReader.readInt(parcel, header); break;
                case 2: s = SafeParcelReader.readBoolean(parcel, header); break;
                case 3: t = SafeParcelReader.readInt(parcel, header); break;
                case 4: u = SafeParcelReader.readBoolean(parcel, header); break;
                case 5: v = SafeParcelReader.readInt(parcel, header); break;
                case 6: w = SafeParcelReader.createParcelable(parcel, header, f4_2.CREATOR); break;
                case 7: x = SafeParcelReader.readBoolean(parcel, header); break;
                case 8: y = SafeParcelReader.readInt(parcel, header); break;
                case 9: z = SafeParcelReader.readInt(parcel, header); break;
                case 10: a = SafeParcelReader.readBoolean(parcel, header); break;
                case 11: b = SafeParcelReader.readInt(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new o00(r, s, t, u, v, w, x, y, z, a, b);
    }

    @Override
    public o00[] newArray(int size) {
        return new o00[size];
    }
}
