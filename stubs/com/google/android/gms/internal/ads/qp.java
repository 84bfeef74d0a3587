/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * Base of a binder proxy: k0() starts a request parcel with the interface token, L0 sends it and
 * reads the reply's exception header.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class qp implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected qp(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel k0() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected final void L0(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
