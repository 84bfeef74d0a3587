/*
 * Coroutine that starts lazily: super is given active false, the constructor prepares block as an
 * unintercepted continuation with this as both receiver and completion, and onStart launches it
 * cancellably once the job is started.
 */
package task.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.intrinsics.CancellableKt;

final class ScopedCoroutine extends AbstractCoroutine {

    private final Continuation handle;

    public ScopedCoroutine(CoroutineContext context, Function2 block) {
        super(context, true, false);
        this.handle = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    protected void onStart() {
        CancellableKt.startCoroutineCancellable(this.handle, this);
    }
}
