/*
 * Packages a deferred action and up to three untyped arguments into one Runnable, so it can be
 * handed to anything that accepts a Runnable. run switches on taskId and casts target, payload and
 * extra to the types that case expects. The creator must supply matching objects, because a
 * mismatch only surfaces as ClassCastException when run executes. Cases touch camera control,
 * capture sessions, preview surfaces, location status, font loading, fragment transitions,
 * background work, task completion, config personalization analytics and HTTP callbacks, and the
 * longer ones are split into private helpers.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.location.GnssStatus;
import android.os.Bundle;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.ProcessingException;

import com.renravik.drivers.dao.MultiPurposeHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import analytics.AnalyticsConnector;
import analytics.AnalyticsEventLogger;
import bootstrap.AppLogger;
import callbacks.LoadCallback;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import completion.ResultCompleter;
import app.concurrent.BoolParser;
import config.PersonalizationHandler;
import configdata.ArmData;
import configdata.ConfigStore;
import consumers.ErrorConsumer;
import core.ControlAdapter;
import core.StateValue;
import app.core3.DataHolder;
import data.WorkSpec;
import database.QueryRunner;
import effects.EffectInfo;
import fonts.FontCallbackAdapter;
import fonts.FontProviderResult;
import fonts.FontRequestState;
import fragments.ActivationTypeMapper;
import fragments.AnimationInfo;
import fragments.ContainerController;
import fragments.PendingOperation;
import fragments.TransitionImpl;
import futures.CancellableTask;
import gnss.StartTransport;
import gnss.StatusTransport;
import http.Callback;
import http.RequestCall;
import http.Response;
import logging.Logger2;
import messaging.EntryHandler;
import messaging.IntentHandlerService;
import app.ui.SyncCallback;
import preview.SurfaceCallback;
import preview.SurfaceViewImplementation;
import providers.AnalyticsProvider;
import runtime.ConditionalRunner;
import runtime.Registry;
import runtime.SurfaceListener;
import session.SessionCallbacks;
import session.SessionStateCallback;
import surface.CameraLogger;
import surface.SurfaceRequestInfo;
import tasks.ResultForwarder;
import tasks.TaskExecutors;
import app.wire.TaggedAdapter;
import work.ExecutionListener;
import work.WorkProcessor;
import work.WorkRecord;

// Runs one of several deferred actions on the captured arguments, selected by taskId.
public final class TaskRunnable
  implements Runnable
{
  /**
   * Selects the branch in run; any value not listed there, negative ones included, takes the
   * default HTTP-failure branch.
   */
  public final int taskId;
  /**
   * The three slots mean different things per case, usually the object acted on followed by its
   * inputs.
   */
  public final Object target;
  public final Object payload;
  public final Object extra;
  
  public TaskRunnable(int paramId, Object paramTarget, Object paramPayload, Object paramExtra)
  {
    this.taskId = paramId;
    this.target = paramTarget;
    this.payload = paramPayload;
    this.extra = paramExtra;
  }
  
  /**
   * Locates the emoji font provider for the adapter's context and points its loader at the given
   * pool. It then starts the load with a callback that reports to the load callback on that pool.
   */
  private final void initEmojiCompat()
  {
    TaggedAdapter localTaggedAdapter = (TaggedAdapter)this.target;
    LoadCallback localLoadCallback = (LoadCallback)this.payload;
    ThreadPoolExecutor localThreadPoolExecutor = (ThreadPoolExecutor)this.extra;
    localTaggedAdapter.getClass();
    try
    {
      FontProviderResult localFontProviderResult = BoolParser.fromContext((Context)localTaggedAdapter.delegate);
      if (localFontProviderResult == null) {
        // A missing provider is thrown so that the single catch below handles it like any other
        // failure.
        throw new RuntimeException("EmojiCompat font provider not available on this device.");
      }
      FontRequestState localFontRequestState = (FontRequestState)localFontProviderResult.loader;
      synchronized (localFontRequestState.lock)
      {
        // Set under the loader's own lock so that code synchronizing on that lock sees the
        // executor change consistently.
        localFontRequestState.executor = localThreadPoolExecutor;
      }
      localFontProviderResult.loader.load(new FontCallbackAdapter(localLoadCallback, localThreadPoolExecutor));
    }
    catch (Throwable localThrowable)
    {
      // On any failure the callback learns the cause and the pool is shut down, since no load will
      // use it.
      localLoadCallback.onFailed(localThrowable);
      localThreadPoolExecutor.shutdown();
    }
  }
  
  /**
   * Runs after a work future finishes: it reads whether the work wants rescheduling and removes
   * the record from the processor if it is still the current one for its id. It then logs the
   * outcome and notifies every listener.
   */
  private final void rescheduleWork()
  {
    WorkProcessor localWorkProcessor = (WorkProcessor)this.target;
    Future localFuture = (CancellableTask)this.payload;
    WorkRecord localWorkRecord = (WorkRecord)this.extra;
    String str = WorkProcessor.TAG;
    localWorkProcessor.getClass();
    // Defaults to true, so an interrupted or failed future is treated as needing a reschedule.
    boolean bool = true;
    try
    {
      bool = ((Boolean)localFuture.get()).booleanValue();
    }
    catch (InterruptedException | ExecutionException localException) {}
    synchronized (localWorkProcessor.lock)
    {
      WorkSpec localWorkSpec = Logger2.idOf(localWorkRecord.spec);
      str = localWorkSpec.id;
      // Identity comparison: if a newer record has replaced this one under the same id, that
      // record is left alone and only the listeners hear about this run.
      if (localWorkProcessor.lookup(str) == localWorkRecord) {
        localWorkProcessor.cleanUp(str);
      }
      AppLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + str + " executed; reschedule = " + bool);
      for (ExecutionListener localExecutionListener : (ArrayList<ExecutionListener>)localWorkProcessor.listeners) {
        localExecutionListener.onExecuted(localWorkSpec, bool);
      }
    }
  }
  
  @Override
  public final void run()
  {
    switch (this.taskId)
    {
    // Registers the adapter as a client observer and records which executor its callbacks go to;
    // the set and the map are updated together.
    case 0: 
    {
      UpdateProgressListener localUpdateProgressListener = (UpdateProgressListener)this.target;
      Executor localExecutor = (Executor)this.payload;
      ControlAdapter localControlAdapter = (ControlAdapter)this.extra;
      ClientCallback localClientCallback = localUpdateProgressListener.clientCallbacks;
      ((Set)localClientCallback.observers).add(localControlAdapter);
      ((Map)localClientCallback.executors).put(localControlAdapter, localExecutor);
      return;
    }
    case 1: 
    {
      SessionStateCallback localSessionStateCallback = (SessionStateCallback)this.target;
      CameraCaptureSession localCameraCaptureSession = (CameraCaptureSession)this.payload;
      Surface localSurface = (Surface)this.extra;
      // Forwards the surface-prepared event to the session's wrapped callback.
      SessionCallbacks.onSurfacePrepared(localSessionStateCallback.callback, localCameraCaptureSession, localSurface);
      return;
    }
    case 3: 
    {
      MultiPurposeHolder localMultiPurposeHolder = (MultiPurposeHolder)this.target;
      StateValue localStateValue1 = (StateValue)this.payload;
      StateValue localStateValue2 = (StateValue)this.extra;
      // A null first value is skipped, but the second is always passed, whatever its value.
      if (localStateValue1 != null) {
        ((androidx.lifecycle.r0_2)localMultiPurposeHolder.primary).i(localStateValue1);
      }
      ((androidx.lifecycle.r0_2)localMultiPurposeHolder.primary).f(localStateValue2);
      return;
    }
    case 4: 
    {
      ConditionalRunner localConditionalRunner = (ConditionalRunner)this.target;
      Runnable localRunnable1 = (Runnable)this.payload;
      Runnable localRunnable2 = (Runnable)this.extra;
      // Runs exactly one of the two runnables, chosen by the runner's ready flag at the moment
      // this executes.
      if (localConditionalRunner.ready) {
        localRunnable1.run();
      } else {
        localRunnable2.run();
      }
      return;
    }
    case 5: 
    {
      DataHolder localDataHolder = (DataHolder)this.target;
      ResultCompleter localResultCompleter = (ResultCompleter)this.extra;
      localDataHolder.getClass();
      try
      {
        if (false) {
          throw (ProcessingException)null;
        }
        com.google.protobuf.z0_2.w(localDataHolder.second);
      }
      catch (ProcessingException localProcessingException)
      {
        ((ErrorConsumer)localDataHolder.third).accept(localProcessingException);
        localResultCompleter.fail(localProcessingException);
        return;
      }
      throw null;
    }
    case 6: 
      ((EntryHandler)this.target).handle((Registry)this.payload, (Map.Entry)this.extra);
      return;
    case 7: 
    {
      SurfaceViewImplementation localSurfaceViewImplementation = (SurfaceViewImplementation)this.target;
      SurfaceRequestInfo localSurfaceRequestInfo = (SurfaceRequestInfo)this.payload;
      SurfaceListener localSurfaceListener = (SurfaceListener)this.extra;
      SurfaceCallback localSurfaceCallback = localSurfaceViewImplementation.surfaceCallback;
      // The callback is reset before the invalidated check, so either branch starts from a cleared
      // state.
      localSurfaceCallback.reset();
      if (localSurfaceCallback.invalidated)
      {
        // An invalidated callback consumes the flag, declines the request and completes its cancel
        // completer, so the requester is not left waiting.
        localSurfaceCallback.invalidated = false;
        localSurfaceRequestInfo.willNotProvide();
        localSurfaceRequestInfo.cancelCompleter.complete(null);
      }
      else
      {
        localSurfaceCallback.request = localSurfaceRequestInfo;
        localSurfaceCallback.listener = localSurfaceListener;
        Size localSize = localSurfaceRequestInfo.resolution;
        localSurfaceCallback.targetSize = localSize;
        localSurfaceCallback.completed = false;
        // When no surface can be provided yet, the holder is set to the request's resolution and
        // the request waits for the new surface.
        if (!localSurfaceCallback.tryProvideSurface())
        {
          CameraLogger.debug("SurfaceViewImpl", "Wait for new Surface creation.");
          localSurfaceCallback.owner.surfaceView.getHolder().setFixedSize(localSize.getWidth(), localSize.getHeight());
        }
      }
      return;
    }
    case 8: 
    {
      StartTransport localStartTransport = (StartTransport)this.target;
      Executor localExecutor = (Executor)this.payload;
      // Only delivers if this transport still uses the executor the event was posted with; if the
      // executor was replaced, the event is stale and dropped.
      if (localStartTransport.executor == localExecutor) {
        localStartTransport.callback.onUpdate();
      }
      return;
    }
    case 9: 
    {
      StatusTransport localStatusTransport = (StatusTransport)this.target;
      Executor localExecutor = (Executor)this.payload;
      GnssStatus localGnssStatus = (GnssStatus)this.extra;
      // Same stale-executor guard as the start case.
      if (localStatusTransport.executor == localExecutor) {
        localStatusTransport.callback.onUpdate();
      }
      return;
    }
    case 10: 
      initEmojiCompat();
      return;
    case 11: 
    {
      List localList = (List)this.target;
      PendingOperation localPendingOperation = (PendingOperation)this.payload;
      ContainerController localContainerController = (ContainerController)this.extra;
      Intrinsics.checkNotNullParameter(localList, "$awaitingContainerChanges");
      Intrinsics.checkNotNullParameter(localPendingOperation, "$operation");
      Intrinsics.checkNotNullParameter(localContainerController, "this$0");
      // Only an operation still awaiting its container change is applied; a second run, or one
      // whose operation was already removed, does nothing.
      if (localList.contains(localPendingOperation))
      {
        localList.remove(localPendingOperation);
        View localView = localPendingOperation.fragment.view;
        int i = localPendingOperation.finalState;
        Intrinsics.checkNotNullExpressionValue(localView, "view");
        // The operation's final state is applied directly to the fragment's view.
        ActivationTypeMapper.applyState(i, localView);
      }
      return;
    }
    case 12: 
    {
      TransitionImpl localTransitionImpl = (TransitionImpl)this.target;
      View localView = (View)this.payload;
      Rect localRect = (Rect)this.extra;
      Intrinsics.checkNotNullParameter(localTransitionImpl, "$impl");
      Intrinsics.checkNotNullParameter(localRect, "$lastInEpicenterRect");
      // Sets the transition epicenter on the view from the last recorded rectangle.
      TransitionImpl.applyEpicenter(localView, localRect);
      return;
    }
    case 13: 
    {
      ContainerController localContainerController = (ContainerController)this.target;
      View localView = (View)this.payload;
      EffectInfo localEffectInfo = (AnimationInfo)this.extra;
      Intrinsics.checkNotNullParameter(localContainerController, "this$0");
      Intrinsics.checkNotNullParameter(localEffectInfo, "$animationInfo");
      // Ends the container's transition for the view before marking the animation finished.
      localContainerController.container.endViewTransition(localView);
      localEffectInfo.finish();
      return;
    }
    case 14: 
    {
      QueryRunner localQueryRunner = (QueryRunner)this.target;
      String localString = (String)this.payload;
      List localList = (List)this.extra;
      Intrinsics.checkNotNullParameter(localQueryRunner, "this$0");
      Intrinsics.checkNotNullParameter(localString, "$sql");
      Intrinsics.checkNotNullParameter(localList, "$inputArguments");
      throw null;
    }
    case 15: 
      rescheduleWork();
      return;
    case 16: 
    {
      // The callable's task is chained on the given executor, and its outcome is forwarded to the
      // completion source; if call itself throws, the source fails with that exception instead.
      Callable localCallable = (Callable)this.target;
      Executor localExecutor = (Executor)this.payload;
      TaskCompletionSource localTaskCompletionSource = (TaskCompletionSource)this.extra;
      ExecutorService localExecutorService = TaskExecutors.executor;
      try
      {
        ((Task)localCallable.call()).continueWith(localExecutor, new ResultForwarder(1, localTaskCompletionSource));
      }
      catch (Exception localException)
      {
        localTaskCompletionSource.setException(localException);
      }
      return;
    }
    case 17: 
    {
      IntentHandlerService localIntentHandlerService = (IntentHandlerService)this.target;
      Intent localIntent = (Intent)this.payload;
      TaskCompletionSource localTaskCompletionSource = (TaskCompletionSource)this.extra;
      int j = IntentHandlerService.STATE;
      localIntentHandlerService.getClass();
      try
      {
        // The completion source is set in finally, so it resolves even when handling the intent
        // throws; that exception still propagates afterwards.
        localIntentHandlerService.handleIntent(localIntent);
      }
      finally
      {
        localTaskCompletionSource.setResult(null);
      }
      return;
    }
    case 18: 
    {
      // Reports a personalization assignment for one key once per new choice. It stops early when
      // analytics is unavailable, when either JSON object is empty, when the key has no arm, or
      // when the arm has no choiceId.
      PersonalizationHandler localPersonalizationHandler = (PersonalizationHandler)this.target;
      String localKey = (String)this.payload;
      ArmData localArmData = (ArmData)this.extra;
      int i = ConfigStore.STATE;
      MultiPurposeHolder localMultiPurposeHolder = localPersonalizationHandler.holder;
      AnalyticsConnector localAnalyticsConnector = (AnalyticsConnector)((AnalyticsProvider)localMultiPurposeHolder.primary).get();
      if (localAnalyticsConnector == null) {
        return;
      }
      JSONObject localPersonalization = localArmData.personalization;
      if (localPersonalization.length() < 1) {
        return;
      }
      JSONObject localValues = localArmData.values;
      if (localValues.length() < 1) {
        return;
      }
      JSONObject localArm = localPersonalization.optJSONObject(localKey);
      if (localArm == null) {
        return;
      }
      String localChoiceId = localArm.optString("choiceId");
      if (localChoiceId.isEmpty()) {
        return;
      }
      Map localMap = (Map)localMultiPurposeHolder.secondary;
      synchronized (localMap)
      {
        // The check and the put happen under the map's lock, so two runs with the same key and
        // choice log only once. Example: key k with choice c1 logs and stores c1; a later run with
        // c1 returns here, while one with c2 stores c2 and logs again.
        if (localChoiceId.equals(((Map)localMultiPurposeHolder.secondary).get(localKey))) {
          return;
        }
        ((Map)localMultiPurposeHolder.secondary).put(localKey, localChoiceId);
      }
      Bundle localBundle1 = new Bundle();
      localBundle1.putString("arm_key", localKey);
      localBundle1.putString("arm_value", localValues.optString(localKey));
      localBundle1.putString("personalization_id", localArm.optString("personalizationId"));
      // armIndex defaults to -1 when absent, and the other missing strings become empty through
      // optString.
      localBundle1.putInt("arm_index", localArm.optInt("armIndex", -1));
      localBundle1.putString("group", localArm.optString("group"));
      AnalyticsEventLogger localAnalyticsEventLogger = (AnalyticsEventLogger)localAnalyticsConnector;
      localAnalyticsEventLogger.logEvent("fp", "personalization_assignment", localBundle1);
      Bundle localBundle2 = new Bundle();
      localBundle2.putString("_fpid", localChoiceId);
      // A second event carries only the choice id.
      localAnalyticsEventLogger.logEvent("fp", "_fpc", localBundle2);
      return;
    }
    case 19: 
    {
      SyncCallback localSyncCallback = (SyncCallback)this.target;
      Callback localCallback = (Callback)this.payload;
      Response localResponse = (Response)this.extra;
      RequestCall localRequestCall = (RequestCall)localSyncCallback.call;
      // A call canceled before delivery gets a Canceled IOException instead of the response, even
      // though a response arrived.
      if (localRequestCall.state.isCanceled()) {
        localCallback.onFailure(localRequestCall, new IOException("Canceled"));
      } else {
        localCallback.onResponse(localRequestCall, localResponse);
      }
      return;
    }
    default: 
    {
      SyncCallback localSyncCallback = (SyncCallback)this.target;
      Callback localCallback = (Callback)this.payload;
      Throwable localThrowable = (Throwable)this.extra;
      // Reports the captured failure to the callback against the same call.
      localCallback.onFailure((RequestCall)localSyncCallback.call, localThrowable);
      return;
    }
    }
  }
}
