/*
 * Keeps a Handler on the main looper and a MainThreadPoster built around this object. Every
 * execute call goes through a WrappedExecutor around the given ExecutorService, and scheduler is a
 * dispatcher converted from that same wrapper.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import app.handler.MainThreadPoster;

import app.serial.WrappedExecutor;

import java.util.concurrent.ExecutorService;

import app.dispatch.Dispatcher;

import app.common.ExecutorConversions;

public final class MainThreadExecutor {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The poster receives this while fields are still initializing, before the constructor body
     * has assigned executor and scheduler.
     */
    public final MainThreadPoster helper = new MainThreadPoster(this);

    public final WrappedExecutor executor;
    public final Dispatcher scheduler;

    public final void execute(Runnable command) {
        executor.execute(command);
    }

    public MainThreadExecutor(ExecutorService executor) {

        this.executor = new WrappedExecutor(executor);
        this.scheduler = ExecutorConversions.asCoroutineDispatcher(this.executor);
    }
}
