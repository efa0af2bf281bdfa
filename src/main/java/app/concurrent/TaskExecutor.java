/*
 * Executor whose kind picks the route: kind 0 owns a single-thread executor built with
 * NamedThreadFactory kind 0, kind 1 posts to a Handler, kind 2 wraps each Runnable in ExecutorTask
 * of kind 0 before passing it to another Executor, and any higher kind hands it to s5_2's zzl().K.
 * The static instance slot is never written here.
 */
package app.concurrent;

import android.os.Handler;

import app.telemetry.ExecutorTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import sa.s5_2;

public final class TaskExecutor implements Executor {
    public static volatile TaskExecutor instance;

    // Dispatches to the per-call-site `execute()` body.
    public final int kind;
    public final Object target;

    /**
     * Kinds 2 and above expect an Executor or an s5_2 as target; no check is made.
     */
    public TaskExecutor(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0: {
                ExecutorService executorService = (ExecutorService) target;
                executorService.execute(runnable);
                return;
            }
            case 1: {
                Handler handler = (Handler) target;
                // A null Runnable fails here with NullPointerException before reaching the
                // Handler.
                runnable.getClass();
                // Handler.post returns false when its looper is exiting; turning that into
                // RejectedExecutionException tells the caller the task was not queued.
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            }
            case 2: {
                Executor executor = (Executor) target;
                executor.execute(new ExecutorTask(runnable, 0));
                return;
            }
            default: {
                ((s5_2) target).zzl().K(runnable);
                return;
            }
        }
    }

    public TaskExecutor() {
        kind = 0;
        target = Executors.newSingleThreadExecutor(new NamedThreadFactory(this, 0));
    }

    public TaskExecutor(Handler target) {
        kind = 1;
        this.target = target;
    }
}
