/*
 * Runnable that does one of three jobs chosen by mode, with the context, task and flag fields
 * reinterpreted per mode. Mode 0 applies a continuation to a completer, and mode 1 tells every
 * execution listener of a work processor that a work spec ran. The Context constructor fixes mode
 * 2, which configures the app's notification delegate and completes the given task source.
 */
package app.events;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

import completion.ResultCompleter;
import data.WorkSpec;
import notifications.NotificationDelegates;
import work.ExecutionListener;
import work.WorkProcessor;

public final class NotificationSetupTask
  implements Runnable
{
  public final int mode;
  public final Object context;
  public final Object task;
  public final boolean enabled;
  
  /**
   * Callers must pass objects whose types match the casts run makes for the chosen mode, or run
   * throws ClassCastException.
   */
  public NotificationSetupTask(int paramInt, Object paramObject1, Object paramObject2, boolean paramBoolean)
  {
    this.mode = paramInt;
    this.context = paramObject1;
    this.task = paramObject2;
    this.enabled = paramBoolean;
  }
  
  public NotificationSetupTask(Context paramContext, boolean paramBoolean, TaskCompletionSource paramTaskCompletionSource)
  {
    this.mode = 2;
    this.context = paramContext;
    this.enabled = paramBoolean;
    this.task = paramTaskCompletionSource;
  }
  
  @Override
  public final void run()
  {
    switch (this.mode)
    {
    case 0: 
      ((Case7Continuation)this.context).apply((ResultCompleter)this.task, this.enabled);
      return;
    case 1: 
    {
      WorkProcessor localWorkProcessor = (WorkProcessor)this.context;
      WorkSpec localWorkSpec = (WorkSpec)this.task;
      boolean bool = this.enabled;
      // Listeners are iterated under the processor's lock, so code that changes the list while
      // holding the same lock cannot alter it mid-loop.
      synchronized (localWorkProcessor.lock)
      {
        for (ExecutionListener localExecutionListener : (ArrayList<ExecutionListener>)localWorkProcessor.listeners) {
          localExecutionListener.onExecuted(localWorkSpec, bool);
        }
      }
      return;
    }
    default: 
    {
      Context localContext = (Context)this.context;
      TaskCompletionSource localTaskCompletionSource = (TaskCompletionSource)this.task;
      // The task is completed on every path, including failures.
      try
      {
        // Only proceeds when the calling uid is the app's own; otherwise it logs and returns
        // without writing preferences or changing the delegate.
        if (Binder.getCallingUid() != localContext.getApplicationInfo().uid)
        {
          Log.e("FirebaseMessaging", "error configuring notification delegate for package " + localContext.getPackageName());
          return;
        }
        Context localContext1 = localContext.getApplicationContext();
        SharedPreferences.Editor localEditor = (localContext1 == null ? localContext : localContext1).getSharedPreferences("com.google.firebase.messaging", 0).edit();
        localEditor.putBoolean("proxy_notification_initialized", true);
        // The initialized flag is recorded before the delegate is touched, so it stays set even if
        // changing the delegate throws.
        localEditor.apply();
        NotificationManager localNotificationManager = (NotificationManager)android.support.v4.media.c_2.D(localContext);
        // With the flag on, the delegate is set; with it off, the delegate is cleared only when it
        // currently names that specific package, leaving any other delegate in place.
        if (this.enabled) {
          NotificationDelegates.setDelegate(localNotificationManager);
        } else if ("com.google.android.gms".equals(localNotificationManager.getNotificationDelegate())) {
          NotificationDelegates.clearDelegate(localNotificationManager);
        }
      }
      finally
      {
        localTaskCompletionSource.trySetResult(null);
      }
      return;
    }
    }
  }
}
