/*
 * Immutable width-and-height pair, built directly or copied from an AdSizeSource, that writes
 * itself as a safe-parcel object with width as field 1 and height as field 2.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import ads.AdSizeSource;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableSize extends AbstractSafeParcelable
{
    /**
     * Parcels are read back through ParcelableSizeCreator, whose field ids must agree with
     * writeToParcel.
     */
    public static final Parcelable.Creator<ParcelableSize> CREATOR = new ParcelableSizeCreator();

    public final int height;
    public final int width;

    public ParcelableSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public ParcelableSize(AdSizeSource adSize)
    {
        width = adSize.getWidth();
        height = adSize.getHeight();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header reserves the object's length, which finishObjectHeader fills in after both
        // fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.width);
        SafeParcelWriter.writeInt(parcel, 2, this.height);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
