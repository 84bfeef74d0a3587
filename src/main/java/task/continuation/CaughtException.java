/*
 * Pairs a Throwable with a handled flag that can be set at most once across threads. The flag is a
 * volatile int changed through an AtomicIntegerFieldUpdater, so markHandled returns true only for
 * the one caller that moves it from 0 to 1.
 */
package task.continuation;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.DebugStringsKt;

public class CaughtException {

    private static final AtomicIntegerFieldUpdater<CaughtException> handled = AtomicIntegerFieldUpdater.newUpdater(CaughtException.class, "_handled");

    public final Throwable exception;

    private volatile int _handled;

    public CaughtException(Throwable exception, boolean handled) {
        this.exception = exception;
        this._handled = handled ? 1 : 0;
    }

    public CaughtException(Throwable exception, boolean handled, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask means handled was omitted, so it defaults to false.
        this(exception, (mask & 2) != 0 ? false : handled);
    }

    public final boolean isHandled() {
        return handled.get(this) != 0;
    }

    public final boolean markHandled() {
        return handled.compareAndSet(this, 0, 1);
    }

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + '[' + this.exception + ']';
    }
}
