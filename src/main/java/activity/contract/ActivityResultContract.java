/*
 * Restates the androidx contract's abstract methods: build a launch Intent from input, and map a
 * result code and Intent to output.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> extends androidx.activity.result.contract.ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

}
