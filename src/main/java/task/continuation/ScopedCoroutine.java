package task.continuation;

import intrinsics.Cancellable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

final class ScopedCoroutine extends AbstractCoroutine {

    private final Continuation handle;

    public ScopedCoroutine(CoroutineContext context, Function2 block) {
        super(context, false);
        // Created unintercepted, with this object as both receiver and completion, so the block
        // does not run until start.
        this.handle = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    protected void start() {
        Cancellable.startCoroutineCancellable(this.handle, this);
    }
}
