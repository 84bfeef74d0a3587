/*
 * Holds the current Context and tells registered listeners when one is available. addListener
 * calls a new listener at once if a context is already set, then registers it. setContext stores
 * the context and calls every registered listener. clearContext drops only the context and keeps
 * the listeners.
 */
package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.activity.contextaware.OnContextAvailableListener;

import kotlin.jvm.internal.Intrinsics;

public final class ContextProvider {

    private volatile Context context;
    private final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public final synchronized void addListener(OnContextAvailableListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Context ctx = context;
        if (ctx != null) {
            listener.onContextAvailable(ctx);
        }
        listeners.add(listener);
    }

    public final void clearContext() {
        // Not synchronized; the volatile field still makes the cleared value visible to later
        // readers on other threads.
        context = null;
    }

    public final synchronized void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        for (OnContextAvailableListener contextListener : listeners) {
            contextListener.onContextAvailable(context);
        }
    }
}
