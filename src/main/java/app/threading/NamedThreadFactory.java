/*
 * A thread factory that wraps each Runnable in an ExecutorTask, creates the thread with the JDK
 * default factory, and then names it with the prefix and a per-factory counter.
 */
package app.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.telemetry.ExecutorTask;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final String namePrefix;
    public final AtomicInteger threadCounter;

    public NamedThreadFactory(String namePrefix) {
        this.threadCounter = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        this.namePrefix = namePrefix;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        ExecutorTask wrapped = new ExecutorTask(runnable);
        Thread newThread = this.defaultFactory.newThread(wrapped);
        int andIncrement = this.threadCounter.getAndIncrement();
        // Numbers start at 0 and never repeat within one factory, even when threads are created
        // concurrently: prefix "io" gives io[0], io[1] and so on.
        newThread.setName(this.namePrefix + "[" + andIncrement + "]");
        return newThread;
    }
}
