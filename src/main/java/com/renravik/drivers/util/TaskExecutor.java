/*
 * Runs background tasks on a cached thread pool. Each task is wrapped in a TaskRunnable that holds
 * the main-thread Handler, so the result can be posted back to the UI thread.
 */
package com.renravik.drivers.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.renravik.drivers.questions.BitmapLoadCallable;

public final class TaskExecutor {
    public final ExecutorService executor;
    public final Handler mainHandler;

    public TaskExecutor() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        
        final ExecutorService executorService = Executors.newCachedThreadPool();
        this.executor = executorService;
    }

    public final void executeAsync(final BitmapLoadCallable task) {

        try {
            executor.execute(new TaskRunnable(this.mainHandler, task));
        }
        catch (final Exception e) {
            // If submitting the task fails, the failure is logged and reported instead of being
            // thrown to the caller.
            AppLogger.errorWithException("TASK_RUNNER", "an exception occurred whilst running executeAsync()", e, true);
        }
    }
}
