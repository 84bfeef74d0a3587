/*
 * Launches the caller's Intent unchanged and hands back the raw result code and returned Intent,
 * wrapped in an ActivityResult.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class PassThroughContract extends ActivityResultContract<Intent, ActivityResult> {

    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    /**
     * Has only a private constructor, so the static Companion instance carries no behaviour.
     */
    public static final class Companion {

        private Companion() {}
    }
}
