/*
 * Continuation for FileCache.clear: a resume saves the incoming result, sets the sign bit of
 * state, and re-enters clear with itself, returning its value.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

public final class StoreClearContinuation extends ContinuationBase {
  public int state;
  public final FileCache owner;
  public Object result;
  public FileCache store;

  public StoreClearContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return this.owner.clear(this);
  }
}
