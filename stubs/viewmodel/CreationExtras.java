/*
 * Stand-in for androidx.lifecycle.viewmodel.CreationExtras as the first-commit copy
 * viewmodel.MutableCreationExtras uses it (no job reaches that copy). The library class is on the
 * class path, but the map that the copy reads through getMap() is internal there, so the copy
 * builds on this one: a map from keys to values, and the empty instance.
 */
package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {

    private final Map<Key, Object> map = new LinkedHashMap<>();

    public final Map<Key, Object> getMap() {
        return map;
    }

    public interface Key<T> {
    }

    public static final class Empty extends CreationExtras {

        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
