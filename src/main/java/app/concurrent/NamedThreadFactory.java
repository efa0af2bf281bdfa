/*
 * Creates threads in one of three styles chosen by kind: a named maximum-priority thread, a daemon
 * thread from the platform default factory with a fixed name and an uncaught-exception handler, or
 * a thread from the owner factory whose Runnable is first wrapped in ExecutorTask of kind 3.
 */
package app.concurrent;

import app.telemetry.ExecutorTask;

import app.receivers.u_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    // Dispatches to the per-call-site `newThread()` body.
    public int kind;
    /**
     * Kind 1 expects a pd.c_2 and any kind above 1 a ThreadFactory; kind 0 never reads it.
     */
    public final Object owner;

    public NamedThreadFactory(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(final Runnable runnable) {
        switch (kind) {
            case 0: {
                Thread thread = new Thread(runnable);
                // Priority 10 equals Thread.MAX_PRIORITY, and every thread from this kind gets the
                // same name.
                thread.setPriority(10);
                thread.setName("CameraX-camerax_high_priority");
                return thread;
            }
            case 1: {
                ((pd.c_2) owner).getClass();
                ThreadFactory threadFactoryDefaultThreadFactory = Executors.defaultThreadFactory();
                Thread threadNewThread = threadFactoryDefaultThreadFactory.newThread(runnable);
                switch (19) {
                    case 19:
                        threadNewThread.setName("FirebaseDatabaseWorker");
                        break;
                    default:
                        threadNewThread.setName("FirebaseDatabaseWorker");
                        break;
                }
                // Daemon threads do not keep the JVM alive; uncaught exceptions go to a u_2
                // handler built around this factory.
                threadNewThread.setDaemon(true);
                threadNewThread.setUncaughtExceptionHandler(new u_2(this));
                return threadNewThread;
            }
            default: {
                ThreadFactory threadFactory = (ThreadFactory) owner;
                return threadFactory.newThread(new ExecutorTask(runnable, 3));
            }
        }
    }

    /**
     * Shortcut for kind 1.
     */
    public NamedThreadFactory(pd.c_2 owner) {
        this(owner, 1);
    }
}
