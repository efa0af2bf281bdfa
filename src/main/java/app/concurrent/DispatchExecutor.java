/*
 * Executor whose kind picks how tasks run: kind 2 posts each task to the handler from
 * BitmapUtils.getMainHandler(), and every other kind runs the task at once on the calling thread.
 */
package app.concurrent;

import java.util.concurrent.Executor;

import threading.BitmapUtils;

public final class DispatchExecutor implements Executor {
    public final int kind;
    public static volatile DispatchExecutor instance;

    public DispatchExecutor(int i) {
        this.kind = i;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                // Inline run, so any exception from the task reaches the caller of execute.
                runnable.run();
                return;
            case 1:
                runnable.run();
                return;
            case 2:
                // Runs on the main thread.
                BitmapUtils.getMainHandler().post(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
