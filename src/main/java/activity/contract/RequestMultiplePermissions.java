/*
 * Requests several runtime permissions at once and reports each one's grant state in a map.
 * createIntent builds a request Intent that carries the names. getSynchronousResult skips the
 * launch when every name is already granted. parseResult turns the returned name and result arrays
 * into a map, and gives an empty map for a cancelled, null or incomplete reply.
 */
package activity.contract;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, String[] input) {
        return Companion.buildIntent(input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // An empty request needs no launch and is answered at once with an empty map.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.<String, Boolean>emptyMap());
        }
        // Only answer synchronously when every permission is already granted.
        for (String permission : input) {
            // Any permission not yet granted means the request must really be made, so there is no
            // synchronous result.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        // Sizes the map from the input count but never below 16; for a small input such as 3
        // names, the floor of 16 applies.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
        // LinkedHashMap keeps the input order, and a repeated name collapses to a single key.
        Map<String, Boolean> granted = new LinkedHashMap<>(capacity);
        for (String permission : input) {
            Pair<String, Boolean> pair = TuplesKt.to(permission, Boolean.TRUE);
            granted.put(pair.getFirst(), pair.getSecond());
        }
        return new SynchronousResult<>(granted);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // Any code but RESULT_OK, such as a cancel, yields an empty map.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults != null && permissions != null) {
            Collection<Boolean> grantState = new ArrayList<>(grantResults.length);
            for (int result : grantResults) {
                // A result of 0 (PackageManager.PERMISSION_GRANTED) counts as granted; any other
                // code, such as denied, becomes false.
                grantState.add(result == 0);
            }
            // Nulls are dropped from the names first; zip pairs names and states by position and
            // stops at the shorter list, and toMap keeps the last value for a repeated name.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantState));
        }
        return MapsKt.emptyMap();
    }

    public static final class Companion {

        private Companion() {}

        /**
         * The array goes into the same extra key that parseResult later reads the names back from.
         */
        public final Intent buildIntent(String[] input) {
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
