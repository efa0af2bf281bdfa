/*
 * Runs submitted Runnables through one queue and one drainer, a DelayedRunnable of kind 6,
 * submitted to the delegate executor. In states 3 and 4 a new task is only appended; otherwise it
 * is wrapped in a MultiTaskRunnable, queued, state becomes 2 and the drainer is submitted. Every
 * read or change of the queue and the state transitions made here happen under the tasks lock.
 */
package app.concurrent;

import b.DelayedRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import runnable.dispatch.MultiTaskRunnable;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque tasks;
    public final DelayedRunnable drainer;
    public int state;
    /**
     * Never changed in this class; execute only compares it with the value read when the task was
     * queued.
     */
    public long sequence;

    public SerialExecutor(Executor executor) {
        ArrayDeque arrayDeque = new ArrayDeque();
        this.tasks = arrayDeque;
        this.drainer = new DelayedRunnable(this, 6);
        this.state = 1;
        this.sequence = 0L;
        executor.getClass();
        this.delegate = executor;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable r) {
        // getClass() throws NullPointerException for a null task before anything is queued.
        r.getClass();
        MultiTaskRunnable queuedTask;
        long sequenceAtSubmit;
        synchronized (this.tasks) {
            int currentState = this.state;
            if (currentState == 4 || currentState == 3) {
                this.tasks.add(r);
                return;
            }
            sequenceAtSubmit = this.sequence;
            queuedTask = new MultiTaskRunnable(1, this, r);
            this.tasks.add(queuedTask);
            this.state = 2;
        }
        try {
            this.delegate.execute(this.drainer);
        } catch (RuntimeException | Error e) {
            synchronized (this.tasks) {
                int currentState = this.state;
                // The task counts as withdrawn only if it was still queued and could be removed.
                boolean removed = (currentState == 1 || currentState == 2) && this.tasks.removeLastOccurrence(queuedTask);
                // The exception is rethrown unless it is a rejection of a task no longer in the
                // queue; a rejection while the task is still queued removes it and rethrows, so
                // the caller learns it will not run.
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
            }
            return;
        }
        // Unlocked read; the locked recheck below moves 2 to 3 only when neither state nor
        // sequence changed since submission.
        if (this.state != 2) {
            return;
        }
        synchronized (this.tasks) {
            if (this.sequence == sequenceAtSubmit && this.state == 2) {
                this.state = 3;
            }
        }
    }
}
