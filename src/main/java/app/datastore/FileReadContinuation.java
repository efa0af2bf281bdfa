/*
 * Continuation for FileCache.readFile: each resume stores the incoming result, sets the sign bit
 * of state (state 1 becomes Integer.MIN_VALUE + 1, low bits kept) and re-enters readFile with
 * itself, returning its value.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

import java.io.FileInputStream;

public final class FileReadContinuation extends ContinuationBase {
  public FileInputStream input;
  public FileCache store;
  public Object result;
  public int state;
  public final FileCache owner;

  public FileReadContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return owner.readFile(this);
  }
}
