package com.renravik.drivers.util;

import android.os.Handler;

/**
 * Used to send results from background tasks back to the UI thread
 */
public final class TaskRunnable implements Runnable {

    /**
     * Kind 0 delivers a result to the callback; any other kind runs the task and posts a kind-0
     * runnable carrying the result to the handler.
     */
    public final int kind;
    public final Object payload;
    public final ResultCallable task;


    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                (this.task).onResult(this.payload);
                break;
            }
            default: {
                Object result;
                try {
                    result = (this.task).call();
                    // The result is posted to the handler so onResult runs on that handler's
                    // thread, not on the worker thread.
                    boolean enqueued = ((Handler)this.payload).post(new TaskRunnable(this.task, result));
                    AppLog.trace("TASK_RUNNER", String.format("enqueued %s is %s", this.task.getClass().getSimpleName(), enqueued));
                }
                catch (final Exception e) {
                    AppLog.errorWithException("TASK_RUNNER", "an exception occurred whilst running run()", e, true);
                }
                break;
            }
        }
    }

    /**
     * @param callback callback to run result on
     * @param result the processed result on the background thread
     */
    public TaskRunnable(final ResultCallable callback, final Object result) {
        super();

        this.kind = 0;

        this.task = callback;
        this.payload = result;
    }

    /**
     * @param mainHandler handler of the UI thread
     * @param task task for processing on a background thread
     */
    public TaskRunnable(final Handler mainHandler, final ResultCallable task) {
        super();

        this.kind = 1;

        this.payload = mainHandler;
        this.task = task;
    }
}
