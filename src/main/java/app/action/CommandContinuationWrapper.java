/*
 * Holds the suspended state of SfdUpdateTask.execute and resumes that method with the result it
 * receives.
 */
package app.action;

import android.content.Context;

import continuation.ContinuationBase;
import kotlin.coroutines.Continuation;

public final class CommandContinuationWrapper extends ContinuationBase {

  public final SfdUpdateTask owner;
  public int label;
  public Object first;
  public Object second;
  public Context context;
  public SfdUpdateTask command;

  public CommandContinuationWrapper(SfdUpdateTask command, Continuation continuation) {
    super(continuation);
    this.owner = command;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.second = result;
    // Setting the sign bit of label flags the call as a resumption. Since execute gets a null
    // context here, it must read what it needs from the fields of this object.
    this.label |= Integer.MIN_VALUE;
    return this.owner.execute((Context) null, this);
  }
}
