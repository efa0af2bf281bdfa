/*
 * Continuation for FileCache.migrate: a resume stores the incoming result, sets the sign bit of
 * state while keeping the low bits, and re-enters migrate with itself.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

public final class StoreMigrateContinuation extends ContinuationBase {
    public int state;
    public final FileCache owner;
    public Object result;
    public Object first;
    public Object second;

    public StoreMigrateContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return this.owner.migrate(this);
  }
}
