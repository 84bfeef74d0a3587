/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * The SDK's holder of shared helpers: u() gives the helper whose n(..) l11 calls with a context
 * and three strings. The stand-in has nothing to send them to: n logs them.
 */
package x3;

import android.content.Context;
import android.util.Log;

public final class u_2 {

    private static final u_2 INSTANCE = new u_2();

    private u_2() {
    }

    public static u_2 u() {
        return INSTANCE;
    }

    public void n(Context context, String first, String second, String third) {
        Log.d("Ads", "Stand-in: not sent: " + first + " " + second + " " + third);
    }
}
