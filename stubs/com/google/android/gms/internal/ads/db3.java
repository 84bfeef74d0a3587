/*
 * Stand-in for a Google Mobile Ads SDK internal type (play-services-ads is not served by any
 * reachable registry), named as the first-commit copies of SDK internals name it. No job reaches
 * those copies; this holds only the members they use.
 * a(helper, directory, name, option) gives the path of the named entry in the directory.
 */
package com.google.android.gms.internal.ads;

import java.io.File;

public final class db3 {

    private db3() {
    }

    public static String a(cb3 helper, File directory, String name, hb3 option) {
        return new File(directory, name).getPath();
    }
}
