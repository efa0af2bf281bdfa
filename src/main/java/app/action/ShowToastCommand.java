package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import notices.ToastNotifier;
import kotlin.Unit;

public final class ShowToastCommand extends BaseNotifyCommand {
  public final String message;

  public ShowToastCommand(String id, String message) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.message = message;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    ToastNotifier.factory.get(context).show("" + message, 1, true);
    return Unit.INSTANCE;
  }
}
