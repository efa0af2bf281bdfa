/*
 * Hands the raw command string to MessageProcessService.enqueueMessage and logs that it was sent.
 * Nothing about how the message is later processed comes back to this command.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import com.renravik.drivers.service.MessageProcessService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LegacyCommand extends Action {
  public final String command;

  public LegacyCommand(String id, String command) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    // Unlike the payloads of most commands in this package, the command string is checked for null
    // at construction.
    Intrinsics.checkNotNullParameter(command, "command");
    this.command = command;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    MessageProcessService.enqueueMessage(context, this.command);
    this.log("legacy command sent, no live updates available", LogLevel.INFO);
    return Unit.INSTANCE;
  }
}
