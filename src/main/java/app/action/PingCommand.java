/*
 * Logs PONG! at INFO level and returns Unit at once, touching no other state.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import kotlin.Unit;

public final class PingCommand extends Action {
  public PingCommand(String id) {
    super(id);
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    this.log("PONG!", LogLevel.INFO);
    return Unit.INSTANCE;
  }
}
