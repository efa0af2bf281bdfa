/*
 * Runs one of many small, unrelated tasks, chosen by an integer kind, so that one Runnable type
 * can carry work for popup menus, futures, activity recreation, background work, sensor
 * monitoring, dialogs, a remote query reply, IPC connections and measurement startup. Each
 * instance holds the kind and two untyped slots, target and argument, whose types depend on the
 * kind and are cast inside run(). Objects that don't match the kind fail with a
 * ClassCastException. Kinds 17 and 23 repost the same instance, so an instance must stay usable
 * for repeated runs. toString adds the callback only for kind 3.
 */
package runnable.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.work.Worker;

import agrconfig.AgrTimings;
import checks.Arguments;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.dao.ActivityLogDao;
import com.renravik.drivers.dao.MultiPurposeHolder;
import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.questions.QuestionFragment;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.android.gms.cloudmessaging.zzs;
import com.google.android.gms.internal.measurement.zzcv;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.internal.measurement.zznp;
import com.google.android.gms.internal.measurement.zznv;
import com.google.android.gms.internal.measurement.zzpg;
import com.google.android.gms.internal.measurement.zzpr;
import compat.ReceiverCompat;
import completion.Completer;
import constraints.ConstraintScheduler;
import coroutines.ContinuationHandle;
import coroutines.JobHandle;
import dateformat.DateFormatter;
import dates.CalendarDate;
import dates.TimeOfDay;
import dates.Timestamp;
import app.receivers.AlertDialog2;
import futures.ChainedFuture;
import futures.FutureResults;
import futures.ResultCallback;
import ipc.ConnectionTask;
import ipc.IpcConnection;
import ipc.IpcRequest;
import listenable.CancellableTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import measurement.AppIdentity;
import measurement.AppMetadata;
import measurement.BuildInfo;
import measurement.Case8Continuation;
import measurement.ConditionalProperty;
import measurement.ConsentSettings;
import measurement.ConsentTask;
import measurement.ConsentType;
import measurement.DmaConsent;
import measurement.EmitTarget;
import measurement.EventRecorder;
import measurement.InitParams;
import measurement.LogChannel;
import measurement.LongPreference;
import measurement.MeasurementConfig;
import measurement.MeasurementManager;
import measurement.MeasurementPreferences;
import measurement.MeasurementRuntime;
import measurement.MeasurementUtils;
import measurement.RecordToLine;
import measurement.ResultFactory;
import measurement.RuntimeComponent;
import measurement.ScopedComponent;
import measurement.ServiceHandler;
import measurement.ServiceLink;
import measurement.SessionTracker;
import measurement.TriggerUri;
import measurement.UpdateProgressListener;
import measurement.WorkerScheduler;
import menu.MenuModel;
import nl.filogic.drivers.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.StringPreference;
import app.receivers2.MultiEventReceiver;
import recreation.LifecycleTracker;
import recreation.RecreationHelper;
import reporting.ErrorReporter;
import scheduling.DelayedWorkTracker;
import sessions.SessionHelper;
import specids.Logger2;
import support.HostFragment;
import support.PendingAction;
import support.Strings;
import tasks.IndexedTask;
import threading.ThreadChecks;
import tracking.ConstraintListening;
import triggers.RolloutState;
import workapi.ForegroundNotice;
import workapi.ForegroundSetter;
import workapi.WorkLogger;
import workapi.WorkResult;
import workfutures.CancellationValue;
import workfutures.CompletableDeferred;
import workrunner.WorkerRunner;
import workspec.DeviceSpec;
import workutils.ForegroundRunner;
import workutils.NotificationUpdateTask;
import workutils.NotificationUpdater;
import workutils.SerialTaskExecutor;
import wrappers.AppWrappers;

/**
 * Immutable after construction because all three fields are final, so a reposted instance runs the
 * same branch with the same objects on every pass.
 */
public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); values 0 through 28 have their own case, and any other value,
     * including a negative one, reaches the default branch that sets the measurement-enabled flag.
     */
    public final int kind;

    /**
     * Main object the branch acts on, for example the ChainedFuture in kind 2 or the AgrService in
     * kind 17; kinds 1, 7 and 16 never read it.
     */
    public final Object target;

    /**
     * Second object for the branch, such as the future whose outcome kind 3 delivers, or the
     * Handler that kind 17 reposts itself to.
     */
    public final Object argument;

    /**
     * Takes kind first; the other constructor takes the same three values in reverse order and
     * produces identical state, so callers may use either one.
     */
    public MultiTaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskRunnable(Object argument, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Dispatches on kind, and every case ends in a return or a throw, so no case falls through
     * into the next one. Exceptions that a case doesn't catch propagate to whatever thread or
     * executor runs this instance.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // Finishes a pending popup open: it tells the menu's callback that the menu changed,
            // then deals with the popup only if the menu view is still attached to a window
            // (non-null window token).
            case 0: {
                MenuModel menu = ((LineSequence) this.target).menu;
                // The callback is optional; a null menu or a null callback only skips the
                // notification.
                if (!(menu == null || menu.callback == null)) {
                    menu.callback.onMenuChanged(menu);
                }
                // The pendingOpen reset at the end of this case runs whether or not the view is
                // attached, so the request stops counting as pending even when the popup could not
                // be shown.
                View view = (View) ((LineSequence) this.target).menuView;
                if (view != null && view.getWindowToken() != null) {
                    ParcelReader popup = (ParcelReader) this.argument;
                    // A popup that is already showing is only recorded. Otherwise it is shown with
                    // tryShow(0, 0, false, false) and recorded, but only when it has an anchor
                    // view; with no anchor, neither step happens and shownPopup keeps its old
                    // value.
                    if (popup.isShowing()) {
                        ((LineSequence) this.target).shownPopup = popup;
                    } else if (((ParcelReader) this.argument).anchorView != null) {
                        ((ParcelReader) this.argument).tryShow(0, 0, false, false);
                        ((LineSequence) this.target).shownPopup = (ParcelReader) this.argument;
                    }
                }
                ((LineSequence) this.target).pendingOpen = null;
                return;
            }
            // Runs the Runnable held in argument on the current thread; target is ignored.
            case 1:
                ((Runnable) this.argument).run();
                return;
            // Copies the input task's outcome into the chained future's completer: a value goes to
            // set, a cancellation cancels the chain, and a failure passes its unwrapped cause to
            // setException.
            case 2: {
                ChainedFuture chained = (ChainedFuture) this.target;
                try {
                    try {
                        Object result = FutureResults.getResult((CancellableTask) this.argument);
                        Completer completer = chained.completer;
                        // The completer may be null, in which case the result is simply dropped.
                        if (!(completer == null)) {
                            completer.set(result);
                        }
                    } catch (CancellationException e) {
                        // cancel(false) doesn't interrupt; the input's cancellation is mirrored as
                        // a cancellation, not reported as an exception.
                        chained.cancel(false);
                    } catch (ExecutionException e) {
                        // getCause strips the ExecutionException wrapper, so the completer sees
                        // the original failure.
                        Throwable cause = e.getCause();
                        Completer completer = chained.completer;
                        if (!(completer == null)) {
                            completer.setException(cause);
                        }
                    }
                } finally {
                    // Runs on every path, including an unchecked exception escaping from
                    // getResult, so the chain always drops its reference to the input future.
                    chained.inputFuture = null;
                }
                return;
            }
            // Delivers a future's outcome to a callback; exactly one of onSuccess or onFailure is
            // called, because each catch returns and onSuccess sits outside the try.
            case 3: {
                ResultCallback callback = (ResultCallback) this.target;
                Object result;
                try {
                    result = FutureResults.getFutureResult((Future) this.argument);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // An ExecutionException with no cause is passed on itself, so onFailure never
                    // gets null; one wrapping an IOException delivers that IOException instead.
                    if (cause == null) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onFailure(cause);
                    return;
                } catch (RuntimeException | Error e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            // Stores target in the tracker's activity field; target is not cast, so any object is
            // accepted.
            case 4:
                ((LifecycleTracker) this.argument).activity = this.target;
                return;
            // Unregisters the tracker from the Application's lifecycle callbacks; here the tracker
            // is target and the Application is argument, the reverse of the slot roles in kind 4.
            case 5:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((LifecycleTracker) this.target);
                return;
            // Stops the activity in target through reflection on the object in argument. It
            // prefers the three-parameter performStopActivity variant and falls back to the
            // two-parameter one when the first is null; both receive false, and the first also
            // gets a reason string.
            case 6:
                try {
                    Method method = RecreationHelper.performStopActivity3;
                    if (method != null) {
                        method.invoke(this.argument, new Object[]{this.target, Boolean.FALSE, "AppCompat recreation"});
                        return;
                    }
                    RecreationHelper.performStopActivity2.invoke(this.argument, new Object[]{this.target, Boolean.FALSE});
                    return;
                } catch (RuntimeException e) {
                    // Rethrows only a plain RuntimeException of that exact class, not a subclass,
                    // whose message starts with "Unable to stop"; every other RuntimeException is
                    // dropped without logging.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable e) {
                    // Method.invoke reports failures as InvocationTargetException or
                    // IllegalAccessException, which are checked exceptions; they land here and are
                    // only logged.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    return;
                }
            // Executes the pending action held in argument; target is ignored.
            case 7:
                ((PendingAction) this.argument).execute();
                return;
            // Resumes the continuation in argument with the result of a blocking get on the target
            // task.
            case 8: {
                Object continuation = this.argument;
                try {
                    ((ContinuationHandle) continuation).resumeWith(((CancellableTask) this.target).get());
                } catch (Throwable e) {
                    // Uses the cause when there is one, so an ExecutionException wrapping X
                    // resumes with X; a throwable with no cause is used as it is.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = e;
                    }
                    // The instanceof test looks at the caught throwable, not its cause, so only a
                    // CancellationException thrown directly by get cancels the continuation; any
                    // other failure resumes it with a failure result.
                    if (e instanceof CancellationException) {
                        ((ContinuationHandle) continuation).cancel(cause);
                        return;
                    }
                    ((ContinuationHandle) continuation).resumeWith(ResultFactory.createFailure(cause));
                    return;
                }
                return;
            }
            // Always ends with the deferred in argument failed: getClass throws a
            // NullPointerException for a null worker, and otherwise the IllegalStateException is
            // thrown, and the catch passes whichever it gets to setException.
            case 9:
                try {
                    ((Worker) this.target).getClass();
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable e) {
                    ((CompletableDeferred) this.argument).setException(e);
                    return;
                }
            // Starts the worker once the prerequisite task in argument has finished. If the result
            // future already holds a CancellationValue, nothing runs.
            case 10:
                if (!(((WorkerRunner) this.target).workerResultFuture.value instanceof CancellationValue)) {
                    try {
                        ((CancellableTask) this.argument).get();
                        // The get above blocks until the prerequisite finishes and rethrows its
                        // failure; the catch then fails the work result instead of starting the
                        // worker.
                        WorkLogger logger = WorkLogger.get();
                        String tag = WorkerRunner.TAG;
                        logger.debug(tag, "Starting work for " + ((WorkerRunner) this.target).workSpec.workerClassName);
                        WorkerRunner runner = (WorkerRunner) this.target;
                        // Links the result future to the future returned by startWork, so the
                        // worker's eventual result or failure completes it.
                        runner.workerResultFuture.setFuture(runner.worker.startWork());
                        return;
                    } catch (Throwable e) {
                        ((WorkerRunner) this.target).workerResultFuture.setException(e);
                        return;
                    }
                } else {
                    return;
                }
            // Collects the worker's result and logs how it ended; the finally block calls
            // onWorkFinished on every path, including cancellation and errors.
            case 11: {
                WorkerRunner runner = (WorkerRunner) this.target;
                String workDescription = (String) this.argument;
                try {
                    // Blocks until the worker's result future completes.
                    WorkResult result = (WorkResult) runner.workerResultFuture.get();
                    // A null result is only logged as a failure; runner.result keeps whatever
                    // value it had before.
                    if (result == null) {
                        WorkLogger logger = WorkLogger.get();
                        logger.warning(WorkerRunner.TAG, runner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                    } else {
                        WorkLogger logger = WorkLogger.get();
                        logger.debug(WorkerRunner.TAG, runner.workSpec.workerClassName + " returned a " + result + ".");
                        runner.result = result;
                    }
                } catch (CancellationException e) {
                    WorkLogger logger = WorkLogger.get();
                    String tag = WorkerRunner.TAG;
                    String message = workDescription + " was cancelled";
                    // 4 equals android.util.Log.INFO, so the cancellation goes to Log.i, with the
                    // exception attached, only when the logger's minimum level lets info messages
                    // through.
                    if (logger.minLevel <= 4) {
                        Log.i(tag, message, e);
                    }
                } catch (InterruptedException e) {
                    WorkLogger logger = WorkLogger.get();
                    logger.error(WorkerRunner.TAG, workDescription + " failed because it threw an exception/error", e);
                } catch (ExecutionException e) {
                    WorkLogger logger = WorkLogger.get();
                    logger.error(WorkerRunner.TAG, workDescription + " failed because it threw an exception/error", e);
                } finally {
                    runner.onWorkFinished();
                }
                return;
            }
            // Logs the spec id at debug level, then passes the spec to the tracker's scheduler.
            case 12: {
                DelayedWorkTracker tracker = (DelayedWorkTracker) this.target;
                DeviceSpec spec = (DeviceSpec) this.argument;
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedWorkTracker.TAG;
                logger.debug(tag, "Scheduling work " + spec.id);
                tracker.scheduler.schedule(spec);
                return;
            }
            // Looks up the spec by the id string in argument and starts tracking it only if it
            // exists and has constraints; an unknown id or an unconstrained spec does nothing.
            case 13: {
                DeviceSpec spec = ((ConstraintScheduler) this.target).workManager.workSpecDao.getWorkSpec((String) this.argument);
                if (spec != null && spec.hasConstraints()) {
                    // Both maps are updated while holding the scheduler's lock, so the tracked
                    // spec and its listening job are added together under the same key from
                    // Logger2.idOf.
                    synchronized (((ConstraintScheduler) this.target).lock) {
                        ((ConstraintScheduler) this.target).trackedSpecs.put(Logger2.idOf(spec), spec);
                        Object scheduler = this.target;
                        // Starts listening with the scheduler's constraints tracker, the task
                        // executor's dispatcher and the scheduler itself as the last argument; the
                        // returned job is kept so it can be found by spec id.
                        JobHandle job = ConstraintListening.listen(((ConstraintScheduler) scheduler).constraintsTracker, spec, ((ConstraintScheduler) scheduler).taskExecutor.dispatcher, (ConstraintScheduler) scheduler);
                        ((ConstraintScheduler) this.target).jobs.put(Logger2.idOf(spec), job);
                    }
                    return;
                }
                return;
            }
            // Runs one task of a serial executor. The finally block calls scheduleNext under the
            // executor's lock even when the task throws, so a failing task doesn't stop the queue
            // from advancing.
            case 14:
                try {
                    ((Runnable) this.target).run();
                    return;
                } finally {
                    synchronized (((SerialTaskExecutor) this.argument).lock) {
                        ((SerialTaskExecutor) this.argument).scheduleNext();
                    }
                }
            // Moves a worker into the foreground: waits for the ForegroundNotice from argument,
            // then starts a notification update and chains the runner's future to it. Nothing
            // happens once the runner's future holds a CancellationValue.
            case 15: {
                ForegroundRunner runner = (ForegroundRunner) this.target;
                if (!(runner.future.value instanceof CancellationValue)) {
                    try {
                        ForegroundNotice foregroundInfo = (ForegroundNotice) ((CompletableDeferred) this.argument).get();
                        // A null notice becomes an IllegalStateException naming the worker class,
                        // and the catch below uses it to fail the runner's future.
                        if (foregroundInfo == null) {
                            throw new IllegalStateException("Worker was marked important (" + runner.workSpec.workerClassName + ") but did not provide ForegroundInfo");
                        }
                        WorkLogger logger = WorkLogger.get();
                        logger.debug(ForegroundRunner.TAG, "Updating notification for " + runner.workSpec.workerClassName);
                        CompletableDeferred future = runner.future;
                        ForegroundSetter foregroundUpdater = runner.foregroundUpdater;
                        Context context = runner.context;
                        UUID id = runner.worker.parameters.id;
                        NotificationUpdater notificationUpdater = (NotificationUpdater) foregroundUpdater;
                        // A fresh deferred is created for this update, and the task built with it
                        // runs on the updater's executor; setFuture makes runner.future complete
                        // when that update does.
                        CompletableDeferred updateFuture = new CompletableDeferred();
                        NotificationUpdateTask updateTask = new NotificationUpdateTask(notificationUpdater, updateFuture, id, foregroundInfo, context, 0);
                        notificationUpdater.taskExecutor.execute(updateTask);
                        future.setFuture(updateFuture);
                        return;
                    } catch (Throwable e) {
                        runner.future.setException(e);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 16:
                // Lowers the current thread to priority 10 before running argument. Android
                // priorities are nice values where higher means lower and 0 is the default. The
                // lowered priority stays on the thread after the run.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.argument).run();
                return;
            // Periodic liveness check: marks silent sensors dead, refreshes the sensor states and,
            // while the service is running, reposts itself to the Handler in argument. It stops
            // for good once the scanner is null or running is false, because nothing is reposted
            // then.
            case 17:
                if (((AgrService) this.target).sensorScanner != null) {
                    Iterator<SensorDevice> it = ((List<SensorDevice>) AgrService.sensorDevices).iterator();
                    while (it.hasNext()) {
                        SensorDevice next = it.next();
                        // Devices already marked dead are skipped, so the dead message is logged
                        // only when a device changes from alive to dead.
                        if (next.isAlive()) {
                            // Age is the gap between now and the device's last update, and the
                            // test below is >=. If the timeout were 30000 ms, a device last
                            // updated exactly 30000 ms ago would be marked dead and one updated
                            // 29999 ms ago would not.
                            long age = new Timestamp().millis - next.getTimestamp().millis;
                            long timeout = AgrTimings.DEAD_TIMEOUT_MS;
                            if (age >= timeout) {
                                next.setAlive(false);
                                AppLogger.log("AgrService", "Marked " + next.getDeviceId() + " as dead, because it was not updated within " + timeout + " ms");
                            }
                        }
                    }
                    ((AgrService) this.target).updateSensorStates();
                    if (((AgrService) this.target).running) {
                        ((Handler) this.argument).postDelayed(this, AgrTimings.CHECK_INTERVAL_MS);
                        return;
                    }
                    return;
                }
                return;
            // Shows the dialog, then sets its message text size from a dimension resource; a
            // dialog without a message view keeps its default size.
            case 18: {
                AlertDialog2 alertDialog2 = (AlertDialog2) this.argument;
                alertDialog2.show();
                TextView textView = (TextView) alertDialog2.findViewById(android.R.id.message);
                if (textView != null) {
                    // getDimension returns pixels, and unit 0 is TypedValue.COMPLEX_UNIT_PX, so
                    // the size is applied without further scaling.
                    textView.setTextSize(0, ((Activity) this.target).getResources().getDimension(R.dimen.login_popup_message_text));
                    return;
                }
                return;
            }
            // Requests the soft keyboard for the view in argument, but only while the fragment
            // still has a host activity; a detached fragment does nothing.
            case 19: {
                HostFragment fragment = (QuestionFragment) this.target;
                if (fragment.getHostActivity() != null) {
                    ((InputMethodManager) fragment.getHostActivity().getSystemService("input_method")).showSoftInput((View) this.argument, 1);
                    return;
                }
                return;
            }
            // Answers a remote request for one day's activity log: it parses the date string in
            // argument, queries the log for that day, client and driver, and replies with a JSON
            // array or an error text.
            case 20: {
                MessageProcessService messageProcessService = (MessageProcessService) this.target;
                CalendarDate date;
                try {
                    Object defaults = CalendarDate.DEFAULTS;
                    date = new CalendarDate((String) this.argument);
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);
                    ServerQueueService.sendReply(messageProcessService, "Invalid date format");
                    return;
                }
                ActivityLogDao activityLogDao = AppSettings.activityLogDao;
                DateFormatter dateTime = date.toDateTime(new TimeOfDay());
                Context context = messageProcessService;
                Context applicationContext = context.getApplicationContext();
                // Rows are filtered by the stored client id and the PREF_DRIVER_NR preference,
                // both read through the application context.
                int clientId = AppPreferences.getClientId(context.getApplicationContext());
                String driverNr = PreferencesUtil.getString(context.getApplicationContext(), "PREF_DRIVER_NR");
                // The day is formatted as yyyy-MM-dd and matched with LIKE plus a trailing %, so
                // every start value beginning with that day is included; rows come back in
                // ascending start order.
                String day = dateTime.format("yyyy-MM-dd");
                new ArrayList<>();
                SQLiteDatabase database = activityLogDao.getDatabase();
                ArrayList logs = ActivityLogDao.fromCursor(applicationContext, database.rawQuery("SELECT * FROM activity_log WHERE start LIKE ? AND client_id=? AND owner=?  ORDER BY datetime(start) ASC", new String[]{Strings.concat(day, "%"), String.valueOf(clientId), driverNr}), true);
                JSONArray jSONArray = new JSONArray();
                try {
                    Iterator it = logs.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            ActivityLog activityLog = (ActivityLog) it.next();
                            // Rows whose description equals the localized total string are left
                            // out of the reply.
                            if (!activityLog.getDescription(messageProcessService.getApplicationContext()).equals(messageProcessService.getApplicationContext().getString(R.string.total))) {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("code", activityLog.getCode());
                                jSONObject.put("activity", activityLog.getDescription(messageProcessService.getApplicationContext()));
                                // Start and end go through the shared dateTimePrinter; latitude
                                // and longitude are copied as the log entry returns them.
                                jSONObject.put("start", AppSettings.dateTimePrinter.print(activityLog.getStart()));
                                jSONObject.put("end", AppSettings.dateTimePrinter.print(activityLog.getEnd()));
                                jSONObject.put("latitude", activityLog.getLat());
                                jSONObject.put("longitude", activityLog.getLng());
                                jSONArray.put(jSONObject);
                            }
                        } else {
                            // A day with no rows still gets a reply, the empty array "[]".
                            ServerQueueService.sendReply(messageProcessService, jSONArray.toString());
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException ends the whole reply: only the error text is sent, and no
                    // partial array goes out.
                    ErrorReporter.getInstance().report(e);
                    ServerQueueService.sendReply(context, String.format("ERROR creating JSON: %s", e.getMessage()));
                    return;
                }
            }
            // Handles a bound service connection: it builds a messenger from the binder in target
            // and, on success, sets the connection state to 2 and queues a ConnectionTask on the
            // client's executor. A null binder, or a RemoteException while building the messenger,
            // fails the connection with code 0.
            case 21: {
                IpcConnection connection = (IpcConnection) this.argument;
                IBinder binder = (IBinder) this.target;
                // All changes happen while holding the connection's monitor, which kind 22 also
                // takes, so a request timeout can't run in the middle of this setup.
                synchronized (connection) {
                    if (binder != null) {
                        try {
                            connection.messenger = new MultiPurposeHolder(binder);
                        } catch (RemoteException e) {
                            connection.fail(0, e.getMessage());
                            return;
                        }
                        // The state changes only after the messenger has been built; a
                        // RemoteException returns earlier and leaves the old state in place.
                        connection.state = 2;
                        ((ScheduledExecutorService) connection.client.executor).execute(new ConnectionTask(connection, 0));
                        return;
                    }
                    connection.fail(0, "Null service connection");
                }
                return;
            }
            // Times out one request: if its id is still in the pending map, the request is
            // removed, failed with a zzs carrying a timeout message, and the connection is asked
            // to unbind if idle. An id that is no longer in the map is ignored.
            case 22: {
                IpcConnection connection = (IpcConnection) this.argument;
                // Only the id is read from target; the request that gets failed is the one stored
                // in the map under that id.
                int requestId = ((IpcRequest) this.target).requestId;
                synchronized (connection) {
                    IpcRequest request = (IpcRequest) connection.pendingRequests.get(requestId);
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        connection.pendingRequests.remove(requestId);
                        request.fail(new zzs("Timed out waiting for response", (Throwable) null));
                        connection.unbindIfIdle();
                    }
                }
                return;
            }
            // Deferred update that runs in two hops: on the main thread the same instance is
            // reposted to the worker scheduler, and on a worker thread it fires only if
            // scheduledAt was set.
            case 23:
                ((ScopedComponent) this.argument).verifyThread();
                if (ThreadChecks.isOnMainThread()) {
                    ((ScopedComponent) this.argument).getWorkerScheduler().post(this);
                } else {
                    // scheduledAt is cleared before firing, so a run that finds 1500 fires once
                    // and a later run finds 0 and does nothing.
                    boolean wasScheduled = ((UpdateProgressListener) this.target).scheduledAt != 0L;
                    ((UpdateProgressListener) this.target).scheduledAt = 0L;
                    if (wasScheduled) {
                        ((UpdateProgressListener) this.target).fire();
                    }
                }
                return;
            // Initializes the measurement runtime on its worker thread. It creates and registers
            // the identity, local store and service link, initializes utils, preferences and
            // identity once each, and logs startup. It then resolves default consent, records
            // first open and checks the stored app ids. When uploading is possible, it starts
            // collection and the session tracker.
            case 24: {
                MeasurementRuntime runtime = (MeasurementRuntime) this.target;
                InitParams initParams = (InitParams) this.argument;
                WorkerScheduler scheduler = runtime.scheduler;
                MeasurementRuntime.checkComponent(scheduler);
                // checkOnWorkerThread runs before any component is created, so the whole setup
                // happens on the scheduler's worker thread.
                scheduler.checkOnWorkerThread();
                BuildInfo buildInfo = new BuildInfo(runtime);
                buildInfo.prepare();
                runtime.buildInfo = buildInfo;
                long clientVersion = initParams.clientVersion;
                AppIdentity identity = new AppIdentity(runtime);
                // The new identity starts with no last reset time and no instance id; only the
                // client version comes from the init params.
                identity.lastReset = 0L;
                identity.appInstanceId = null;
                identity.clientVersion = clientVersion;
                identity.register();
                runtime.identity = identity;
                Case8Continuation localStore = new Case8Continuation(runtime);
                localStore.register();
                runtime.localStore = localStore;
                ServiceLink serviceLink = new ServiceLink(runtime);
                serviceLink.register();
                runtime.serviceLink = serviceLink;
                MeasurementUtils utils = runtime.utils;
                // Utils, preferences and identity each throw if initialized twice, and each
                // successful init adds one to initializedComponents; the total is compared with
                // expectedComponents below.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.initUtils();
                ((MeasurementRuntime) utils.runtime).initializedComponents.incrementAndGet();
                utils.initialized = true;
                MeasurementPreferences preferences = runtime.preferences;
                if (preferences.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                preferences.initPreferences();
                ((MeasurementRuntime) preferences.runtime).initializedComponents.incrementAndGet();
                preferences.initialized = true;
                AppIdentity runtimeIdentity = runtime.identity;
                if (runtimeIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                runtimeIdentity.initIdentity();
                ((MeasurementRuntime) runtimeIdentity.runtime).initializedComponents.incrementAndGet();
                runtimeIdentity.initialized = true;
                EmitTarget logger = runtime.logger;
                MeasurementRuntime.checkComponent(logger);
                // Fixed version number written into the startup info log.
                Long version = 82001L;
                LogChannel infoChannel = logger.info;
                infoChannel.messageWithArg("App measurement initialized, version", version);
                MeasurementRuntime.checkComponent(logger);
                infoChannel.message("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = identity.getAppPackage();
                // The debug-mode hint is logged only when no explicit app id is set; which message
                // appears depends on whether the debug app system property equals this package
                // name.
                if (TextUtils.isEmpty(runtime.explicitAppId)) {
                    if (TextUtils.isEmpty(appPackage) || !utils.getSystemProperties().read("debug.firebase.analytics.app").equals(appPackage)) {
                        MeasurementRuntime.checkComponent(logger);
                        infoChannel.message("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appPackage);
                    } else {
                        MeasurementRuntime.checkComponent(logger);
                        infoChannel.message("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    }
                }
                MeasurementRuntime.checkComponent(logger);
                logger.debug.message("Debug-level message logging enabled");
                int expectedComponents = runtime.expectedComponents;
                AtomicInteger initializedComponents = runtime.initializedComponents;
                // A mismatch is only logged with both counts, for example 3 expected and 2
                // initialized, and setup carries on.
                if (expectedComponents != initializedComponents.get()) {
                    MeasurementRuntime.checkComponent(logger);
                    Integer expectedCount = runtime.expectedComponents;
                    Integer initializedCount = initializedComponents.get();
                    logger.error.messageWithArgs("Not all components initialized", expectedCount, initializedCount);
                }
                // setupComplete is set even when the component counts differ.
                runtime.setupComplete = true;
                zzdd bundleParams = initParams.bundleParams;
                WorkerScheduler workerScheduler = runtime.scheduler;
                MeasurementRuntime.checkComponent(workerScheduler);
                workerScheduler.checkOnWorkerThread();
                // When the trigger-URI feature and its config flag are on and getRegistrationFlag
                // returns 1, a receiver for the TRIGGERS_AVAILABLE action is registered on the
                // utils context.
                boolean triggerUrisEnabled = zzpg.zza();
                MeasurementUtils measurementUtils = runtime.utils;
                MeasurementConfig config = runtime.config;
                if (triggerUrisEnabled && config.isEnabled(null, RecordToLine.TRIGGER_URIS)) {
                    MeasurementRuntime.checkSetUp(measurementUtils);
                    measurementUtils.checkOnWorkerThread();
                    if (measurementUtils.getRegistrationFlag() == 1L) {
                        measurementUtils.checkOnWorkerThread();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        MeasurementRuntime utilsRuntime = (MeasurementRuntime) measurementUtils.runtime;
                        MultiEventReceiver multiEventReceiver = new MultiEventReceiver(utilsRuntime, 3, 0);
                        ReceiverCompat.registerReceiver(measurementUtils.getContext(), multiEventReceiver, intentFilter, 2);
                        measurementUtils.getLogger().debug.message("Registered app receiver");
                    }
                }
                MeasurementPreferences prefs = runtime.preferences;
                MeasurementRuntime.checkSetUp(prefs);
                ConsentSettings storedConsent = prefs.getConsent();
                // Manifest defaults for ad storage and analytics storage; either one may be null.
                Boolean adStorage = config.getManifestFlag("google_analytics_default_allow_ad_storage");
                Boolean analyticsStorage = config.getManifestFlag("google_analytics_default_allow_analytics_storage");
                long startTime = runtime.startTime;
                EventRecorder recorder = runtime.eventRecorder;
                ConsentSettings defaultConsent;
                // defaultConsent can come from one of two sources. Manifest flags win when at
                // least one is set and canOverride(-10) allows it. Otherwise, with no getGmpAppId
                // value, bundle consent with source 30 is used if canOverride(30) allows it and
                // the bundle sets at least one value. Every other path leaves defaultConsent null.
                consentResolved: {
                    if (adStorage == null && analyticsStorage == null || !prefs.canOverride(-10)) {
                        consentFromParams: {
                            if (!TextUtils.isEmpty(runtime.getIdentity().getGmpAppId())) {
                                int source = storedConsent.source;
                                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                                    MeasurementRuntime.checkActive(recorder);
                                    // With a getGmpAppId value and a stored source of 0, 10, 30 or
                                    // 40, a blank consent with source -10 is applied here
                                    // directly. defaultConsent stays null, so storedConsent keeps
                                    // the value read from preferences.
                                    recorder.applyConsent(new ConsentSettings(null, null, -10), startTime);
                                    break consentFromParams;
                                }
                            }
                            if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && bundleParams != null && bundleParams.zzg != null && prefs.canOverride(30)) {
                                defaultConsent = ConsentSettings.fromBundle(30, bundleParams.zzg);
                                Iterator iterator = defaultConsent.values.values().iterator();
                                // only use the bundle consent if it sets at least one value
                                do {
                                    if (!iterator.hasNext()) {
                                        break consentFromParams;
                                    }
                                } while ((Boolean) iterator.next() == null);
                                break consentResolved;
                            }
                        }
                        defaultConsent = null;
                    } else {
                        defaultConsent = new ConsentSettings(adStorage, analyticsStorage, -10);
                    }
                }
                // A resolved default is applied with the runtime start time and replaces the
                // stored consent that setConsent receives next.
                if (defaultConsent != null) {
                    MeasurementRuntime.checkActive(recorder);
                    recorder.applyConsent(defaultConsent, startTime);
                    storedConsent = defaultConsent;
                }
                MeasurementRuntime.checkActive(recorder);
                recorder.setConsent(storedConsent);
                // DMA defaults: a manifest ad-user-data flag wins when dmaSource is at least -10.
                // Otherwise, a getGmpAppId value with dmaSource 0 or 30 gets an empty setting with
                // source -10. Otherwise, with no such id, the bundle's values are used when
                // dmaSource is at least 30 and at least one value is non-null.
                if (zznp.zza() && config.isEnabled(null, RecordToLine.DMA_CONSENT)) {
                    prefs.checkOnWorkerThread();
                    // The stored dma_consent_settings string is parsed only to read its source; a
                    // missing entry is passed to parse as null.
                    int dmaSource = DmaConsent.parse(prefs.getPrefs().getString("dma_consent_settings", null)).source;
                    Boolean adUserData = config.getManifestFlag("google_analytics_default_allow_ad_user_data");
                    if (adUserData != null && -10 <= dmaSource) {
                        MeasurementRuntime.checkActive(recorder);
                        recorder.setDmaConsent(new DmaConsent(adUserData, -10, null, null));
                    } else if (!TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                        MeasurementRuntime.checkActive(recorder);
                        recorder.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null));
                    } else {
                        dmaFromParams: {
                            if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && bundleParams != null) {
                                Bundle paramsBundle = bundleParams.zzg;
                                if (paramsBundle != null && 30 <= dmaSource) {
                                    DmaConsent dmaConsent = DmaConsent.fromBundle(30, paramsBundle);
                                    Iterator iterator = dmaConsent.values.values().iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            break dmaFromParams;
                                        }
                                    } while ((Boolean) iterator.next() == null);
                                    MeasurementRuntime.checkActive(recorder);
                                    recorder.setDmaConsent(dmaConsent);
                                }
                            }
                        }
                        // Still in the last DMA branch, the bundle's ad_personalization value
                        // becomes the allow_personalized_ads user property. This happens only when
                        // no personalization preference is stored yet and the value parses to a
                        // non-null flag.
                        if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && bundleParams != null && bundleParams.zzg != null && prefs.personalizationPref.get() == null) {
                            BaseBundle paramsBundle = bundleParams.zzg;
                            Boolean personalization;
                            if (paramsBundle == null) {
                                personalization = null;
                            } else {
                                personalization = ConsentSettings.parseFlag(paramsBundle.getString("ad_personalization"));
                            }
                            if (personalization != null) {
                                MeasurementRuntime.checkActive(recorder);
                                recorder.setUserProperty(bundleParams.zze, "allow_personalized_ads", personalization.toString(), false);
                            }
                        }
                    }
                }
                LongPreference firstOpen = prefs.firstOpenTime;
                long firstOpenTime = firstOpen.get();
                EmitTarget runtimeLogger = runtime.logger;
                // A stored 0 means first open was never recorded, so startTime is persisted; later
                // starts see the non-zero value and skip this, unless the app id change below
                // resets it.
                if (firstOpenTime == 0L) {
                    MeasurementRuntime.checkComponent(runtimeLogger);
                    Long openTime = startTime;
                    runtimeLogger.verbose.messageWithArg("Persisting first open", openTime);
                    firstOpen.set(startTime);
                }
                MeasurementRuntime.checkActive(recorder);
                RolloutState triggerState = recorder.triggerState;
                // When the rollout state has pending rollouts and is stale, the stored consent
                // diff preference is cleared.
                if (triggerState.hasPendingRollouts() && triggerState.isStale()) {
                    MeasurementPreferences statePrefs = ((MeasurementRuntime) triggerState.runtime).preferences;
                    MeasurementRuntime.checkSetUp(statePrefs);
                    statePrefs.consentDiffPref.set(null);
                }
                collectionSetup: {
                    // When uploading is impossible, the missing-permission, receiver and service
                    // problems are only logged, and only if measurement is enabled; none of the
                    // id, consent or collection steps in the else branch run.
                    if (!runtime.canUpload()) {
                        if (runtime.isMeasurementEnabled()) {
                            MeasurementRuntime.checkSetUp(measurementUtils);
                            if (!measurementUtils.hasPermission("android.permission.INTERNET")) {
                                MeasurementRuntime.checkComponent(runtimeLogger);
                                runtimeLogger.error.message("App is missing INTERNET permission");
                            }
                            if (!measurementUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                MeasurementRuntime.checkComponent(runtimeLogger);
                                runtimeLogger.error.message("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context context = runtime.context;
                            // Receiver and service registration are checked only when the app is
                            // not restricted and the config is not remote.
                            if (!AppWrappers.of(context).isRestricted() && !config.isRemote()) {
                                if (!MeasurementUtils.isReceiverEnabled(context)) {
                                    MeasurementRuntime.checkComponent(runtimeLogger);
                                    runtimeLogger.error.message("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!MeasurementUtils.isServiceEnabled(context)) {
                                    MeasurementRuntime.checkComponent(runtimeLogger);
                                    runtimeLogger.error.message("AppMeasurementService not registered/enabled");
                                }
                            }
                            MeasurementRuntime.checkComponent(runtimeLogger);
                            runtimeLogger.error.message("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        boolean noGmpAppId = TextUtils.isEmpty(runtime.getIdentity().getGmpAppId());
                        StringPreference appInstanceIdPref = prefs.appInstanceIdPref;
                        // The id-change check is skipped only when there is neither a getGmpAppId
                        // value nor an admobAppId. With either one, the current ids are compared
                        // with the stored ones and then written over them.
                        appIdCheck: {
                            if (noGmpAppId) {
                                AppIdentity checkedIdentity = runtime.getIdentity();
                                checkedIdentity.checkRegistered();
                                if (TextUtils.isEmpty(checkedIdentity.admobAppId)) {
                                    break appIdCheck;
                                }
                            }
                            runtime.ensureUtilsReady();
                            String gmpAppId = runtime.getIdentity().getGmpAppId();
                            prefs.checkOnWorkerThread();
                            String storedGmpAppId = prefs.getPrefs().getString("gmp_app_id", null);
                            AppIdentity currentIdentity = runtime.getIdentity();
                            currentIdentity.checkRegistered();
                            String admobAppId = currentIdentity.admobAppId;
                            prefs.checkOnWorkerThread();
                            if (MeasurementUtils.appIdChanged(gmpAppId, storedGmpAppId, admobAppId, prefs.getPrefs().getString("admob_app_id", null))) {
                                MeasurementRuntime.checkComponent(runtimeLogger);
                                runtimeLogger.info.message("Rechecking which service to use due to a GMP App Id change");
                                prefs.checkOnWorkerThread();
                                prefs.checkOnWorkerThread();
                                // measurement_enabled survives the clear below: a stored false is
                                // written back as false, and a key that was absent stays absent.
                                Boolean measurementEnabled;
                                if (prefs.getPrefs().contains("measurement_enabled")) {
                                    measurementEnabled = prefs.getPrefs().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor edit = prefs.getPrefs().edit();
                                edit.clear();
                                edit.apply();
                                if (measurementEnabled != null) {
                                    prefs.checkOnWorkerThread();
                                    SharedPreferences.Editor edit2 = prefs.getPrefs().edit();
                                    edit2.putBoolean("measurement_enabled", measurementEnabled);
                                    edit2.apply();
                                }
                                // After an id change, the local store, service link and pending
                                // work are reset, first open restarts at startTime, and the stored
                                // app instance id is cleared.
                                MeasurementRuntime.checkActive(runtime.localStore);
                                runtime.localStore.resetData();
                                runtime.serviceLink.resetService();
                                runtime.serviceLink.clearPending();
                                firstOpen.set(startTime);
                                appInstanceIdPref.set(null);
                            }
                            String newGmpAppId = runtime.getIdentity().getGmpAppId();
                            prefs.checkOnWorkerThread();
                            SharedPreferences.Editor edit3 = prefs.getPrefs().edit();
                            edit3.putString("gmp_app_id", newGmpAppId);
                            edit3.apply();
                            AppIdentity latestIdentity = runtime.getIdentity();
                            latestIdentity.checkRegistered();
                            String newAdmobAppId = latestIdentity.admobAppId;
                            prefs.checkOnWorkerThread();
                            SharedPreferences.Editor edit4 = prefs.getPrefs().edit();
                            edit4.putString("admob_app_id", newAdmobAppId);
                            edit4.apply();
                        }
                        // Without analytics storage consent the stored app instance id is cleared
                        // before the recorder is given the stored value.
                        if (!prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            appInstanceIdPref.set(null);
                        }
                        MeasurementRuntime.checkActive(recorder);
                        recorder.setAppInstanceId(appInstanceIdPref.get());
                        // If the remote config class can't be loaded, any stored rollouts are
                        // logged as a warning and cleared; a successful load changes nothing.
                        if (zznv.zza() && config.isEnabled(null, RecordToLine.REMOTE_CONFIG_CHECK)) {
                            MeasurementRuntime.checkSetUp(measurementUtils);
                            try {
                                measurementUtils.getContext().getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            } catch (ClassNotFoundException e) {
                                StringPreference rolloutsPref = prefs.rolloutsPref;
                                if (!TextUtils.isEmpty(rolloutsPref.get())) {
                                    MeasurementRuntime.checkComponent(runtimeLogger);
                                    runtimeLogger.warn.message("Remote config removed with active feature rollouts");
                                    rolloutsPref.set(null);
                                }
                            }
                        }
                        // With neither a getGmpAppId value nor an admobAppId, the setup block ends
                        // here, before the deferred flag, collection and the session tracker.
                        if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId())) {
                            AppIdentity checkedIdentity = runtime.getIdentity();
                            checkedIdentity.checkRegistered();
                            if (TextUtils.isEmpty(checkedIdentity.admobAppId)) {
                                break collectionSetup;
                            }
                        }
                        boolean collectionEnabled = runtime.isMeasurementEnabled();
                        SharedPreferences defaultPrefs = prefs.defaultPrefs;
                        // The deferred-collection flag is written only when no value is stored yet
                        // and the manifest does not mark collection as deactivated; it is the
                        // inverse of the current enabled state, so enabled writes false.
                        if (defaultPrefs == null || !defaultPrefs.contains("deferred_analytics_collection")) {
                            Boolean deactivated = config.getManifestFlag("firebase_analytics_collection_deactivated");
                            if (deactivated == null || !deactivated) {
                                prefs.setCollectionDeferred(!collectionEnabled);
                            }
                        }
                        if (collectionEnabled) {
                            MeasurementRuntime.checkActive(recorder);
                            recorder.startCollection();
                        }
                        SessionTracker sessionTracker = runtime.sessionTracker;
                        MeasurementRuntime.checkActive(sessionTracker);
                        sessionTracker.controller.start();
                        // Starts fetching the app instance id, then enqueues an IndexedTask of
                        // kind 14 on the service link, carrying freshly built app metadata and the
                        // default parameters as a Bundle.
                        runtime.getServiceLink().fetchAppInstanceId(new AtomicReference<>());
                        ServiceLink link = runtime.getServiceLink();
                        Bundle defaultParams = prefs.defaultParams.toBundle();
                        link.checkOnWorkerThread();
                        link.checkRegistered();
                        AppMetadata metadata = link.buildMetadata(false);
                        link.enqueue(new IndexedTask(14, link, metadata, defaultParams));
                    }
                }
                // Under the same feature, config and registration-flag conditions as the receiver
                // registration above, a ConsentTask runs on a new plain thread.
                if (zzpg.zza() && config.isEnabled(null, RecordToLine.TRIGGER_URIS)) {
                    MeasurementRuntime.checkSetUp(measurementUtils);
                    measurementUtils.checkOnWorkerThread();
                    if (measurementUtils.getRegistrationFlag() == 1L) {
                        MeasurementRuntime.checkActive(recorder);
                        ConsentTask consentTask = new ConsentTask(recorder, 0);
                        new Thread(consentTask).start();
                    }
                }
                // Set last, so the flag becomes true only after every step above has completed
                // without throwing.
                prefs.initCompleteFlag.set(true);
                return;
            }
            // Sets or clears a conditional user property after making sure the manager is ready. A
            // null value clears the property and anything else sets it; in both cases an app id
            // that findApp doesn't know is ignored.
            case 25: {
                ServiceHandler handler = (ServiceHandler) this.target;
                handler.manager.ensureReady();
                ConditionalProperty property = (ConditionalProperty) this.argument;
                if (property.value.getValue() == null) {
                    MeasurementManager manager = handler.manager;
                    String appId = property.appId;
                    Arguments.requireNotEmpty(appId);
                    AppMetadata metadata = manager.findApp(appId);
                    if (metadata != null) {
                        manager.clearProperty(property, metadata);
                        return;
                    }
                    return;
                }
                MeasurementManager manager = handler.manager;
                String appId = property.appId;
                Arguments.requireNotEmpty(appId);
                AppMetadata metadata = manager.findApp(appId);
                if (metadata != null) {
                    manager.setProperty(property, metadata);
                    return;
                }
                return;
            }
            // Queues each trigger URI that is newer than the stored timestamp for its source, then
            // processes the pending list; below API level 30 nothing is done at all.
            case 26: {
                EventRecorder recorder = (EventRecorder) this.argument;
                List<TriggerUri> triggers = (List) this.target;
                recorder.checkOnWorkerThread();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray timestamps = recorder.getPreferences().getTriggerTimestamps();
                    for (TriggerUri trigger : triggers) {
                        // A trigger is queued when its source has no stored timestamp or the
                        // stored one is strictly older; a stored 100 skips a trigger at 100 and
                        // queues one at 101.
                        if (!timestamps.contains(trigger.source) || ((Long) timestamps.get(trigger.source)).longValue() < trigger.timestamp) {
                            recorder.getPendingTriggers().add(trigger);
                        }
                    }
                    recorder.processTriggers();
                    return;
                }
                return;
            }
            // Stores the new app instance id from target and resets the identity only when it
            // replaces a different non-null id: null to "a" only stores, "a" to "a" only stores,
            // and "a" to "b" stores and resets.
            case 27: {
                RuntimeComponent component = (EventRecorder) this.argument;
                String appInstanceId = (String) this.target;
                AppIdentity identity = component.getIdentity();
                String previousId = identity.appInstanceId;
                boolean changed = previousId != null && !previousId.equals(appInstanceId);
                identity.appInstanceId = appInstanceId;
                if (changed) {
                    component.getIdentity().resetIdentity();
                    return;
                }
                return;
            }
            // Answers a session id request on the callback in argument. An id is sent only when
            // the feature and its config flag are on, analytics storage consent is granted, the
            // session has not expired and the stored id is not 0. Every other case calls zza with
            // a null Bundle.
            case 28: {
                EventRecorder recorder = (EventRecorder) this.target;
                SessionHelper helper = recorder.getSessionHelper();
                Long sessionId;
                if (zzpr.zza() && helper.getConfig().isEnabled(null, RecordToLine.SESSION_ID)) {
                    if (!helper.getPreferences().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        helper.getLogger().detail.message("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        MeasurementPreferences sessionPrefs = helper.getPreferences();
                        // Expiry is checked against the current wall-clock time; a stored id of 0
                        // counts as no session.
                        if (!sessionPrefs.isSessionExpired(System.currentTimeMillis()) && helper.getPreferences().sessionId.get() != 0L) {
                            sessionId = helper.getPreferences().sessionId.get();
                        } else {
                            sessionId = null;
                        }
                    }
                } else {
                    helper.getLogger().detail.message("getSessionId has been disabled.");
                    sessionId = null;
                }
                Object callback = this.argument;
                if (sessionId != null) {
                    MeasurementUtils utils = ((MeasurementRuntime) recorder.runtime).utils;
                    MeasurementRuntime.checkSetUp(utils);
                    utils.sendLong((zzcv) callback, sessionId);
                    return;
                }
                // A RemoteException from the null reply is logged as an error and does not
                // propagate.
                try {
                    ((zzcv) callback).zza((Bundle) null);
                    return;
                } catch (RemoteException e) {
                    EmitTarget logger = ((MeasurementRuntime) recorder.runtime).logger;
                    MeasurementRuntime.checkComponent(logger);
                    logger.error.messageWithArg("getSessionId failed with exception", e);
                    return;
                }
            }
            // Catches every kind not listed above and sets measurement enabled from the Boolean in
            // argument, passing true as the second argument.
            default:
                ((EventRecorder) this.target).setMeasurementEnabled((Boolean) this.argument, true);
                return;
        }
    }

    /**
     * Kind 3 appends the callback's own string after the class name and a comma; every other kind
     * uses Object's default toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 3:
                return MultiTaskRunnable.class.getSimpleName() + "," + ((ResultCallback) this.target);
            default:
                return super.toString();
        }
    }
}
