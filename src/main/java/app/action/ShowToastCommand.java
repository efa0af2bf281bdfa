package app.action;

import android.content.Context;

import app.context.Continuation2;
import checks.StringUtils;
import notices.ToastNotifier;
import runtime.Unit;

public final class ShowToastCommand extends BaseNotifyCommand {
  public final String message;

  public ShowToastCommand(String id, String message) {
    super(id);
    StringUtils.checkParameter(id, "");
    this.message = message;
  }

  @Override public final Object execute(Context context, Continuation2 continuation) {
    ToastNotifier.factory.get(context).show("" + message, 1, true);
    return Unit.INSTANCE;
  }
}
