/*
 * Holds a context and three request objects and, when A is called, passes the context, s.r, the
 * string form of t.D and u.f to u_2.u().n.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import c4.a_2;
import x3.u_2;

public final class l11 implements ha1 {
    public final Context r;
    public final a_2 s;
    public final yx2 t;
    public final uy2 u;

    public l11(Context context, a_2 adRequestInfo, yx2 requestParams, uy2 signalParams) {
        this.r = context;
        this.s = adRequestInfo;
        this.t = requestParams;
        this.u = signalParams;
    }

    @Override
    public final void A() {
        u_2.u().n(this.r, this.s.r, this.t.D.toString(), this.u.f);
    }
}
