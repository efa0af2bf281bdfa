/*
 * Wraps a Runnable and runs it in the mode chosen at construction. Mode 0 catches any Exception
 * and logs it instead of passing it on. Mode 1, the default of the one-argument constructor, sets
 * the thread priority to 0 before running. Mode 2 queues the task in the deque held by
 * TaskQueues.pending so nested submissions run after the current task instead of inside it. Any
 * other mode installs a fresh deque there before running its task.
 */
package app.telemetry;

import android.os.Process;

import app.guards.Guards;
import app.logging.LogUtils;
import app.sequencing.TaskQueues;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ExecutorTask implements Runnable {
  public final Runnable task;
  public final int mode;

  public ExecutorTask(Runnable task, int mode) {
    this.mode = mode;
    this.task = task;
  }

  public ExecutorTask(Runnable task) {
    this.mode = 1;
    this.task = task;
  }

  @Override
  public final void run() {
    Runnable current = this.task;
    switch(this.mode) {
      case 0:
        try {
          current.run();
        } catch (Exception e) {
          LogUtils.error("Executor", "Background execution failure.", e);
        }

        return;
      case 1: Process.setThreadPriority(0); current.run(); return;
      case 2:
        // Queue the task on this thread; only the outermost call drains the queue
        Deque queue = (Deque) TaskQueues.pending.get();
        // A deque must already be installed, as the default mode does, or this check fails.
        Guards.checkNotNull(queue);
        queue.add(current);
        if(queue.size() > 1) {
          return;
        }

        do {
          current.run();
          // The task is removed only after it finishes, so a call nested inside it sees a size
          // above 1 and just enqueues.
          queue.removeFirst();
        } while((current = (Runnable) queue.peekFirst()) != null);

        return;
      default: TaskQueues.pending.set(new ArrayDeque<>()); current.run();
     }
   }
}
