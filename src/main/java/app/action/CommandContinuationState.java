/*
 * Holds the suspended state of QueueClearTask.removeApiRows and re-enters that method with the
 * result it receives.
 */
package app.action;

import android.content.Context;

import continuation.ContinuationBase;
import kotlin.coroutines.Continuation;

public final class CommandContinuationState extends ContinuationBase {

  public final QueueClearTask owner;
  public int label;
  public Object result;
  public String key;
  public QueueClearTask command;

  public CommandContinuationState(QueueClearTask command, Continuation continuation) {
    super(continuation);
    this.owner = command;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit of label marks this call as a resumption. Since context and key are
    // passed as null, the re-entered call must rely on the state kept in this object.
    this.label |= Integer.MIN_VALUE;
    return this.owner.removeApiRows((Context) null, (String) null, this);
  }
}
