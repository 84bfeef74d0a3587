/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's holder of the asset writer.
 */
package app.ads.init;

import app.ads.network.AssetWriter;

public final class AdsInitializer {

    private static final AssetWriter ASSET_WRITER = new AssetWriter();

    private AdsInitializer() {
    }

    public static AssetWriter getAssetWriter() {
        return ASSET_WRITER;
    }
}
