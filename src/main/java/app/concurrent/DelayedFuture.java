/*
 * Wraps a Callable as a one-shot RunnableScheduledFuture ordered by a wall-clock deadline. The
 * constructor builds task through c_2.B from a RequestQueue of kind 3 holding this object, the
 * Handler and the callable. run() takes the completer out of pending atomically, calls the
 * callable, and completes it with the result or the exception, while get, isDone, cancel and
 * isCancelled all defer to task.
 */
package app.concurrent;

import android.os.Handler;

import app.db.sessions.RequestQueue;

import com.bumptech.glide.c_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import t0.l_2;

public final class DelayedFuture implements RunnableScheduledFuture {
    /**
     * Absolute deadline in epoch milliseconds; because it is compared with
     * System.currentTimeMillis, a change of the system clock also shifts the remaining delay.
     */
    public final long runAtMillis;
    public final Callable callable;
    public final l_2 task;
    /**
     * Starts null and is only cleared by run(); getAndSet(null) lets at most one run() complete a
     * given completer, even when run() is called twice or from two threads.
     */
    public final AtomicReference pending = new AtomicReference(null);

    public DelayedFuture(Handler handler, long runAtMillis, Callable callable) {
        this.runAtMillis = runAtMillis;
        this.callable = callable;
        this.task = c_2.B(new RequestQueue(3, this, handler, callable));
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.task.cancel(mayInterruptIfRunning);
    }

    @Override // java.util.concurrent.Delayed, java.lang.Comparable
    public final int compareTo(Object other) {
        Delayed delayed = (Delayed) other;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return Long.compare(getDelay(timeUnit), delayed.getDelay(timeUnit));
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException {
        return this.task.b.get();
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit unit) {
        return unit.convert(this.runAtMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override // java.util.concurrent.Future
    public final boolean isCancelled() {
        return this.task.isCancelled();
    }

    @Override // java.util.concurrent.Future
    public final boolean isDone() {
        return this.task.b.isDone();
    }

    @Override // java.util.concurrent.ScheduledFuture
    public final boolean isPeriodic() {
        return false;
    }

    @Override // java.util.concurrent.RunnableScheduledFuture, java.lang.Runnable
    public final void run() {
        t0.i_2 completer = (t0.i_2) this.pending.getAndSet(null);
        if (completer != null) {
            try {
                completer.a(this.callable.call());
            } catch (Exception e) {
                completer.b(e);
            }
        }
    }

    @Override // java.util.concurrent.Future
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.task.b.get(timeout, unit);
    }
}
