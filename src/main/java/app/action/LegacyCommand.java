package app.action;

import android.content.Context;

import app.context.Continuation2;
import app.log.LogLevel;
import com.renravik.drivers.service.MessageProcessService;
import checks.StringUtils;
import runtime.Unit;

public final class LegacyCommand extends Action {
  public final String command;

  public LegacyCommand(String id, String command) {
    super(id);
    StringUtils.checkParameter(id, "");
    StringUtils.checkParameter(command, "command");
    this.command = command;
  }

  @Override public final Object execute(Context context, Continuation2 continuation) {
    MessageProcessService.enqueueMessage(context, this.command);
    this.log("legacy command sent, no live updates available", LogLevel.INFO);
    return Unit.INSTANCE;
  }
}
