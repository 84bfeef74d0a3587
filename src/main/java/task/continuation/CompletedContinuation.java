/*
 * Immutable record of a continuation's resumed result, together with the cancellation callbacks
 * and cause attached to it. copy derives a variant with some fields replaced, and
 * getHasCancelCause tells whether a cause is recorded. invokeHandlers runs the stored cancel
 * handler and then the onCancellation callback against a CancellableContinuationImpl with a given
 * cause. equals, hashCode and toString cover all five fields by value.
 */
package task.continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.CancellableContinuationImpl;

final class CompletedContinuation {

    public final Object result;
    public final CancelHandler cancelHandler;
    public final Function1 onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
        super();
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Bits 2, 4, 8 and 16 of mask mark omitted arguments, which become null; result has no bit and
     * is always taken as given. For example, mask 6 nulls cancelHandler and onCancellation.
     */
    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(result,
                (mask & 2) != 0 ? null : cancelHandler,
                (mask & 4) != 0 ? null : onCancellation,
                (mask & 8) != 0 ? null : idempotentResume,
                (mask & 16) != 0 ? null : cause);
    }

    // Each set bit in mask keeps the source's current value for that field.
    public static CompletedContinuation copy(
            CompletedContinuation source, Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause,
            int mask, Object marker) {
        // For example, mask 16 keeps source.cancelCause and takes the other four fields from the
        // arguments, while mask 0 replaces every field; marker is not read.
        return source.copy(
                (mask & 1) != 0 ? source.result : result,
                (mask & 2) != 0 ? source.cancelHandler : cancelHandler,
                (mask & 4) != 0 ? source.onCancellation : onCancellation,
                (mask & 8) != 0 ? source.idempotentResume : idempotentResume,
                (mask & 16) != 0 ? source.cancelCause : cancelCause);
    }

    /**
     * Always allocates a new instance and leaves this one unchanged.
     */
    public final CompletedContinuation copy(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    public final boolean getHasCancelCause() {
        return cancelCause != null;
    }

    public final void invokeHandlers(CancellableContinuationImpl cont, Throwable cause) {
        // Each callback is read into a local and called only if non-null, cancel handler first, so
        // a record with neither callback does nothing.
        CancelHandler cancelHandler = this.cancelHandler;
        if (cancelHandler != null) {
            cont.callCancelHandler(cancelHandler, cause);
        }
        Function1 onCancellation = this.onCancellation;
        if (onCancellation != null) {
            cont.callOnCancellation(onCancellation, cause);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CompletedContinuation)) {
            return false;
        } else {
            CompletedContinuation that = (CompletedContinuation) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise compares with equals.
            if (!Intrinsics.areEqual(this.result, that.result)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cancelHandler, that.cancelHandler)) {
                return false;
            } else if (!Intrinsics.areEqual(this.onCancellation, that.onCancellation)) {
                return false;
            } else if (!Intrinsics.areEqual(this.idempotentResume, that.idempotentResume)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.cancelCause, that.cancelCause);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each field's hash, 0 for null, is added and then multiplied by 31 before the next field,
        // covering the same fields as equals so equal records hash alike.
        int result = (this.result == null ? 0 : this.result.hashCode()) * 31;
        result = (result + (this.cancelHandler == null ? 0 : this.cancelHandler.hashCode())) * 31;
        result = (result + (this.onCancellation == null ? 0 : this.onCancellation.hashCode())) * 31;
        result = (result + (this.idempotentResume == null ? 0 : this.idempotentResume.hashCode())) * 31;
        return result + (this.cancelCause != null ? this.cancelCause.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
