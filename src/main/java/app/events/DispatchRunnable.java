/*
 * Runs one of two actions on an UpdateProgressListener, chosen by mode: mode 0 registers the
 * session state's active condition with the listener, and any other mode asks the listener to
 * refresh.
 */
package app.events;

public final class DispatchRunnable
  implements Runnable
{
  public final int mode;
  public final UpdateProgressListener owner;
  
  public DispatchRunnable(UpdateProgressListener paramUpdateProgressListener, int paramInt)
  {
    this.mode = paramInt;
    this.owner = paramUpdateProgressListener;
  }
  
  @Override
  public final void run()
  {
    UpdateProgressListener localUpdateProgressListener = this.owner;
    switch (this.mode)
    {
    case 0: 
      localUpdateProgressListener.addCondition((CaptureResultCondition)localUpdateProgressListener.sessionState.activeCondition);
      return;
    default: 
      localUpdateProgressListener.refresh();
      return;
    }
  }
}
