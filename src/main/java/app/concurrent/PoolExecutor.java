/*
 * Executor with two routes: kind 0 owns a fixed pool of two threads made by an n.c_2 factory, and
 * kind 1 posts each Runnable to a MainThreadExecutor's handler. The static instance slot is never
 * written in this class.
 */
package app.concurrent;

import app.executor.MainThreadExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PoolExecutor implements Executor {
    public static volatile PoolExecutor instance;

    // Dispatches to the per-call-site `execute()` body.
    public final int kind;
    public final Object target;

    public PoolExecutor() {
        kind = 0;
        // The pool's two threads run tasks in parallel, so work submitted here is not ordered.
        target = Executors.newFixedThreadPool(2, new n.c_2(this));
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0: {
                ExecutorService executorService = (ExecutorService) target;
                executorService.execute(runnable);
                return;
            }
            default: {
                ((MainThreadExecutor) target).mainHandler.post(runnable);
                return;
            }
        }
    }

    public PoolExecutor(MainThreadExecutor target) {
        kind = 1;
        this.target = target;
    }
}
