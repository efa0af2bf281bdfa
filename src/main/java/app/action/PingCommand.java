package app.action;

import android.content.Context;

import app.context.Continuation2;
import app.log.LogLevel;
import runtime.Unit;

public final class PingCommand extends Action {
  public PingCommand(String id) {
    super(id);
  }

  @Override public final Object execute(Context context, Continuation2 continuation) {
    this.log("PONG!", LogLevel.INFO);
    return Unit.INSTANCE;
  }
}
