package app.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * A thread that waits on a latch for the given time. If the latch is not
 * released in time, or the wait is interrupted, it invokes onTimeout() on
 * the weakly referenced target.
 */
public final class TimeoutWatcher extends Thread {

    /**
     * The reference is weak, so the watcher does not keep the target alive. If the target is gone,
     * onTimeout is skipped and timedOut stays false.
     */
    public final WeakReference owner;

    public final long timeoutMillis;

    public final CountDownLatch latch;

    public boolean timedOut;

    public TimeoutWatcher(TimeoutTarget target, long timeoutMillis) {
        this.owner = new WeakReference(target);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // The thread starts in the constructor, so the wait begins at once. A countDown on the
        // latch before the deadline cancels the timeout.
        this.start();
    }

    @Override
    public final void run() {
        WeakReference weakReference = this.owner;
        try {
            if (!this.latch.await(this.timeoutMillis,
                TimeUnit.MILLISECONDS)) {
                TimeoutTarget target = (TimeoutTarget)weakReference.get();
                if (target != null) {
                    target.onTimeout();
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException ie) {
            TimeoutTarget target = (TimeoutTarget)weakReference.get();
            if (target != null) {
                target.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
