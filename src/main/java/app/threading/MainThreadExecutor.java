/*
 * An Executor that hands each Runnable to an Android Handler by posting it, so tasks run later on
 * that Handler's looper thread. The no-argument constructor targets the main looper.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.common.zzi;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public MainThreadExecutor(Looper looper) {
        this.kind = 0;
        this.handler = new zzi(looper);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Both kinds post identically; kind only records which constructor ran.
        switch (this.kind) {
            case 0:
                this.handler.post(runnable);
                return;
            default:
                this.handler.post(runnable);
                return;
        }
    }

    public MainThreadExecutor() {
        this.kind = 1;
        this.handler = new Handler(Looper.getMainLooper());
    }
}
