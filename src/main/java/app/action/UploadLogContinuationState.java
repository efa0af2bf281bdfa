/*
 * Holds the suspended state of DcfUpdateTask.execute and resumes that method with the result it
 * receives.
 */
package app.action;

import android.content.Context;

import continuation.ContinuationBase;
import kotlin.coroutines.Continuation;

public final class UploadLogContinuationState extends ContinuationBase {

  public final DcfUpdateTask owner;
  public int label;
  public Object first;
  public Object second;
  public Context context;
  public DcfUpdateTask command;

  public UploadLogContinuationState(DcfUpdateTask command, Continuation continuation) {
    super(continuation);
    this.owner = command;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.second = result;
    // Setting the sign bit of label marks this call as a resumption. Since execute is re-entered
    // with a null context, it must take its inputs from the fields of this object.
    this.label |= Integer.MIN_VALUE;
    return this.owner.execute((Context) null, this);
  }
}
