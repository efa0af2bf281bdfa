/*
 * Clears queues through the inherited QueueClearTask helpers, choosing which ones by mode.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ModeCommand extends QueueClearTask {
  public final int mode;

  public ModeCommand(String id, int mode) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.mode = mode;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    // Mode 0 clears the server queue, then the event hub queue, then the server queue again. Mode
    // 1 clears only the event hub queue. Any other value, negatives included, clears only the
    // server queue.
    switch (mode) {
      case 0:
        clearServerQueue(context);
        clearEventHubQueue(context);
        clearServerQueue(context);
        return Unit.INSTANCE;
      case 1:
        clearEventHubQueue(context);
        return Unit.INSTANCE;
      default:
        clearServerQueue(context);
        return Unit.INSTANCE;
    }
  }
}
