/*
 * Dispatches incoming binder transactions under the click-listener descriptor, turning call code 1
 * into onAdClicked, which subclasses supply.
 */
package app.ads;

import android.os.Parcel;

import com.google.android.gms.internal.ads.rp;

public abstract class AdClickListenerStub extends rp implements AdClickListener
{
    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    protected final boolean P5(int code, Parcel parcel, Parcel reply, int flags)
    {
        if (code != 1) {
            return false;
        }
        onAdClicked();
        // Marks the reply as a successful call before reporting the code as handled.
        reply.writeNoException();
        return true;
    }
}
