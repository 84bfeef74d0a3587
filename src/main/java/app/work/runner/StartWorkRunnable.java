/*
 * Holds a processor, a start-stop token and optional runtime extras, and when run forwards them
 * unchanged in one startWork call, so the start can be queued on any executor.
 */
package app.work.runner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;

/**
 * Passes a start request for the given token, with its runtime extras, to the {@link Processor}.
 */
public final class StartWorkRunnable implements Runnable {

    private final Processor mProcessor;
    private final StartStopToken mStartStopToken;
    private final WorkerParameters.RuntimeExtras mRuntimeExtras;

    public StartWorkRunnable(@NonNull Processor processor,
            @NonNull StartStopToken startStopToken,
            @Nullable WorkerParameters.RuntimeExtras runtimeExtras) {

        mProcessor = processor;
        mStartStopToken = startStopToken;
        // May be null and is passed through as is.
        mRuntimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        mProcessor.startWork(mStartStopToken, mRuntimeExtras);
    }
}
