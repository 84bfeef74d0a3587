/*
 * Builds a request queue whose network sends some requests to a g60 handler first and passes the
 * rest to the parent vg network. A request goes to g60 only when a() returns 0, its t() URL fully
 * matches the pattern held in the u4 flag, and ClientUtil reports at least version 13400000. A
 * null response from g60 is logged and the request falls through to super.a. The constructor is
 * private, so createQueue is the only entry point, and it calls d() on the queue before handing it
 * out.
 */
package app.ads.network;

import android.content.Context;

import app.ads.AdsFlags;
import app.ads.AdsSdk;

import app.ads.client.ClientUtil;

import com.google.android.gms.internal.ads.cb3;
import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.db3;
import com.google.android.gms.internal.ads.dg;
import com.google.android.gms.internal.ads.g60;
import com.google.android.gms.internal.ads.gh;
import com.google.android.gms.internal.ads.hb3;
import com.google.android.gms.internal.ads.hg;
import com.google.android.gms.internal.ads.ig;
import com.google.android.gms.internal.ads.og;
import com.google.android.gms.internal.ads.qx;
import com.google.android.gms.internal.ads.ug;
import com.google.android.gms.internal.ads.vg;

import java.io.File;
import java.util.regex.Pattern;

public final class GmscoreAssetNetwork extends vg {

    private final Context context;

    private GmscoreAssetNetwork(Context context, ug httpStack) {
        super(httpStack);

        this.context = context;
    }

    public static ig createQueue(Context context) {
        GmscoreAssetNetwork assetNetwork = new GmscoreAssetNetwork(context, new gh());
        File cacheDir = new File(db3.a(cb3.a(), context.getCacheDir(), "admob_volley", hb3.a));
        ig requestQueue = new ig(new ch(cacheDir, 20971520), assetNetwork, 4);
        requestQueue.d();
        return requestQueue;
    }

    @Override
    public final dg a(hg request) throws og {
        if (request.a() == 0) {
            String url = request.t();
            // Pattern.matches needs the whole URL to match the pattern, so a URL that only
            // contains a match does not qualify.
            if (Pattern.matches((String) AdsFlags.instance().a(qx.u4), url)) {
                AdsSdk.getClientUtil();
                if (ClientUtil.hasMinimumVersion(this.context, 13400000)) {
                    dg response = new g60(this.context).a(request);
                    if (response != null) {
                        AssetLog.log("Got gmscore asset response: ".concat(String.valueOf(request.t())));
                        return response;
                    }
                    AssetLog.log("Failed to get gmscore asset response: ".concat(String.valueOf(request.t())));
                }
            }
        }
        return super.a(request);
    }
}
