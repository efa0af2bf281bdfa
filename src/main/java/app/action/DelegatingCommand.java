package app.action;

import android.content.Context;

import app.context.Continuation2;
import checks.StringUtils;
import runtime.Unit;
import coroutines.CoroutineSingletons;

public final class DelegatingCommand extends QueueClearTask {
  public final String argument;

  public DelegatingCommand(String id, String argument) {
    super(id);
    StringUtils.checkParameter(id, "");
    this.argument = argument;
  }

  @Override public final Object execute(Context context, Continuation2 continuation) {
    Object result = this.removeApiRows(context, this.argument, continuation);
    return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
  }
}
