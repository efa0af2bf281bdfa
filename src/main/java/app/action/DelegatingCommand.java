/*
 * Passes the stored argument to the inherited removeApiRows and reports completion as Unit.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DelegatingCommand extends QueueClearTask {
  public final String argument;

  public DelegatingCommand(String id, String argument) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.argument = argument;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    Object result = this.removeApiRows(context, this.argument, continuation);
    // The coroutine suspension marker is returned as-is so the caller suspends too; any finished
    // result is replaced by Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }
}
