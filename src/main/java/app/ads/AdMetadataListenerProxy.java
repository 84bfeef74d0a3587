/*
 * Binds an IBinder to the metadata-changed listener descriptor; onAdMetadataChanged passes code 1
 * and k0's result to L0.
 */
package app.ads;

import android.os.IBinder;

import com.google.android.gms.internal.ads.qp;

public final class AdMetadataListenerProxy extends qp implements AdMetadataListener
{
    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    public final void onAdMetadataChanged()
    {
        L0(1, k0());
    }
}
