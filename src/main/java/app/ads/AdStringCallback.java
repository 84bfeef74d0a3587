/*
 * Binder interface callback that receives two strings in one call.
 */
package app.ads;

import android.os.IInterface;

public interface AdStringCallback extends IInterface
{
    void onStringPair(String first, String second);
}
