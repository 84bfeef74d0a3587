/*
 * Passes each file name it receives, together with the stored context and path, to
 * AssetWriter.write, then returns true so every input counts as handled.
 */
package app.ads.network;

import android.content.Context;

import app.ads.client.StringCallback;

import com.google.android.gms.internal.ads.xb3;

import app.ads.init.AdsInitializer;

public final class FileRequestCallback implements StringCallback {

    public final Context context;
    public final String path;

    public FileRequestCallback(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public final boolean handle(String fileName) {
        xb3 worker = AssetWriter.worker;
        AdsInitializer.getAssetWriter();
        AssetWriter.write(context, path, fileName);
        return true;
    }
}
