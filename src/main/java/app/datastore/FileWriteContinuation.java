/*
 * Continuation for FileCache.writeFile: on resume it keeps the incoming result, sets the sign bit
 * of state without touching its low bits, and calls writeFile again with null as the first
 * argument and itself as the second, passing back whatever writeFile returns.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

import java.io.File;
import java.io.FileOutputStream;

public final class FileWriteContinuation extends ContinuationBase {
    public Object result;
    public FileCache store;
    public FileOutputStream tempOutput;
    public FileOutputStream output;
    public File file;
    public int state;
    public final FileCache owner;

    public FileWriteContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return owner.writeFile(null, this);
  }
}
