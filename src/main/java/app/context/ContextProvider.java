package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.checks.Checks;

public final class ContextProvider {

    private volatile Context context;
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * A listener gets the current context at once, if one is set, and only then joins the set.
     * Adding the same listener twice is ignored.
     */
    public final void addListener(ContextListener listener) {
        Checks.requireNotNull(listener, "listener");
        Context ctx = context;
        if (ctx != null) {
            listener.onContextChanged(ctx);
        }
        listeners.add(listener);
    }

    /**
     * Clearing notifies no listener.
     */
    public final void clearContext() {
        context = null;
    }

    public final void setContext(Context context) {
        Checks.requireNotNull(context, "context");
        this.context = context;
        for (ContextListener contextListener : listeners) {
            contextListener.onContextChanged(context);
        }
    }
}
