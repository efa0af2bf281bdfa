/*
 * Routes callbacks from many listener interfaces to a single target object, held in owner, with
 * kind choosing the behaviour where one interface method serves several targets. Each instance is
 * bound to one owner and one kind at construction, and each branch casts owner to the type it
 * expects, so an owner and kind that don't match fail with ClassCastException at callback time.
 * dispatch stores or links a future completer and returns a label string. onResult handles
 * permission outcomes, questionnaire results and stop completion. The remaining methods open a
 * photo detail screen, queue trip data on a click, forward cancellation and turn content committed
 * by an input method into a payload for a view.
 */
package app.events;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import app.activation.DialogClickDispatcher;
import analysis.ActivationQrAnalyser;
import analysis.ActivationResource;
import analysis.AnalyserConfig;
import analysis.ResourceConsumer;
import ralbevan.RalbeVanProvider;
import camera.RepeatingRequestWaiter;
import chains.FutureChains;
import collections.CollectionUtils;
import common.ActivationTypeMapper;
import common.BaseFragment;
import common.CancellableAction;
import concurrent.CancellableTask;
import content.ChangeTracker;
import app.receivers.AlertDialog2;
import app.receivers.AlertDialogBuilder;
import functions.Transform;
import futures.FutureCompleter;
import futures.FutureResolver;
import input.CommitContentListener;
import inputcontent.ContentInfoImpl;
import listeners.CancelListener;
import messages.DataType;
import messages.DiffType;
import messages.MessageType;
import navigation.NavigationHelper;
import observers.ResultObserver;
import com.google.gson.JsonObject;
import app.overlay.SignOnGlassTouchedListener;
import app.permission.fragment.BasePermissionFragment;
import photos.PhotoCallback;
import com.renravik.drivers.util.OptionsReader;
import results.ParcelableItem;
import results.ResultCallback;
import belrerio.WifiNetworkCallback;
import stop.StopDetailFragment;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import surface.SurfaceOutputHolder;
import surface.SurfaceRequestFuture;
import tasks.TaskListener;
import time.ClockMode;
import time.Timestamp;
import app.ui.ActivityCodesFragment;
import app.upload.EventJsonBuilder;
import viewcompat.CompatContentBuilder;
import viewcompat.ContentBuilder;
import viewcompat.PlatformContentBuilder;
import viewcompat.ViewCacheHolder;

import com.renravik.drivers.activation.fragment.ActivationChooseMethodFragment;
import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.dao.MapKeyCleaner;
import com.renravik.drivers.exceptions.UnknownCodeException;
import com.renravik.drivers.fragment.permissions.PermissionBatterySavingFragment;
import com.renravik.drivers.fragment.permissions.PermissionExactAlarmFragment;
import com.renravik.drivers.fragment.permissions.PermissionOverlayFragment;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.DataJsonMessage;
import com.renravik.drivers.model.DetailLayoutView;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Message;
import com.renravik.drivers.model.QuestionnaireForCodeConfiguration;
import com.renravik.drivers.model.QuestionnaireMultipleResult;
import com.renravik.drivers.model.QuestionnaireResult;
import com.renravik.drivers.model.jsonmessage.JsonDataMessage;
import com.renravik.drivers.questions.QuestionBelreRioDetailActivity;
import com.renravik.drivers.questions.BelreRioQuestionFragment;
import com.renravik.drivers.questions.TrailerQuestionFragment;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.questions.viewmodel.ImageTimerCallback;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.tms.filogic.talberia.TalbeRiaStopDetailActivity;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.D2TApplication;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.ScanResult2;
import com.renravik.drivers.util.TimeoutCountDownTimer;

import j$.lang.Iterable$_EL;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import nl.filogic.drivers.R;

/**
 * One adapter type implements every interface, so the interface the caller uses picks the method
 * and kind picks the branch inside dispatch and onResult.
 */
public final class CallbackAdapter implements FutureResolver, CommitContentListener, ResourceConsumer, Transform, ResultCallback, TaskListener, PhotoCallback, SignOnGlassTouchedListener, CancelListener, ResultObserver, DetailLayoutView.ClickCallback {
    /**
     * Branch selector for dispatch and onResult. Values not matched by a case, for example 4 or 6
     * in dispatch, fall to the default branch, which casts owner to yet another type.
     */
    public final int kind;
    /**
     * The object each callback is forwarded to; its runtime type must match the cast made by the
     * branch that kind selects.
     */
    public final Object owner;

    /**
     * Both fields are final, so the owner and branch cannot change after construction.
     */
    public CallbackAdapter(Object owner, int kind ) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // ResourceConsumer
    public final void accept( ActivationResource resource ) {
        // Passes the resource through unchanged; the owner must itself be a ResourceConsumer.
        ResourceConsumer target = (ResourceConsumer) this.owner;
        AnalyserConfig unused = ActivationQrAnalyser.DEFAULT_CONFIG;
        target.accept( resource );
    }

    @Override
    public final void onTasksDone( Context ctx, ArrayList arrayList ) {
        // The context and task list are not used; the owner reloads its trailers whether or not
        // any tasks were returned.
        TrailerQuestionFragment fragment = (TrailerQuestionFragment) this.owner;
        int zeroIndex = TrailerQuestionFragment.ZERO_INDEX;
        fragment.loadTrailers();
        // 8 is View.GONE, so the progress view is hidden and takes no layout space once loading
        // has been started.
        fragment.binding.progressView.setVisibility( 8 );
    }

    @Override // Transform
    public final Object apply( Object r ) {
        com.google.protobuf.z0_2.w(this.owner);
        int unusedValue = AbstractDrivingAssistantBinding.MODE;
        throw null;
    }

    @Override // FutureResolver
    public final Object dispatch( FutureCompleter completer ) {
        // Each branch hands the completer to something that will finish the future later, or links
        // it to another future; the returned string only describes the future and carries no
        // result.
        switch (this.kind) {

            case 0:
                UpdateProgressListener updateProgressListener = (UpdateProgressListener) this.owner;
                // getClass() here makes a null owner fail with NullPointerException before the
                // task is built.
                updateProgressListener.getClass();
                AgrBinder agrBinder = new AgrBinder( 1, updateProgressListener, completer );
                // The task runs on the owner's executor, so the label is returned at once, before
                // the work it describes has run.
                updateProgressListener.executor.execute( agrBinder );
                return "updateSessionConfigAsync";
            case 1:
                ( (com.bumptech.glide.e_2) this.owner ).getClass();
                throw null;
            case 2:
                ResultWaiter waiter = (ResultWaiter) this.owner;
                // The completer is only stored; the waiter must complete it later, and a later
                // dispatch on the same waiter replaces the stored completer.
                waiter.completer = completer;
                return "waitFor3AResult";
            case 3:
                AppLog appLog = (AppLog) this.owner;
                appLog.getClass();
                throw null;
            case 5:
                RepeatingRequestWaiter requestWaiter = (RepeatingRequestWaiter) this.owner;
                // Same store-for-later pattern; the label embeds the waiter's string form so
                // separate waits can be told apart.
                requestWaiter.completer = completer;
                return "WaitForRepeatingRequestStart[" + requestWaiter + "]";
            case 7:
                CancellableTask cancellableTask = (CancellableTask) this.owner;
                // Links the outcome of cancellableTask to completer through FutureChains.propagate
                // instead of storing the completer.
                FutureChains.propagate( false, cancellableTask, completer, com.bumptech.glide.e_2.j() );
                return "nonCancellationPropagating[" + cancellableTask + "]";
            case 8:
                SurfaceRequestFuture future = (SurfaceRequestFuture) this.owner;
                // The label uses the future's hashCode so the log entry can be matched to this
                // specific future.
                future.completer = completer;
                return "SettableFuture hashCode: " + future.hashCode();
            default:
                ( (SurfaceOutputHolder) this.owner ).closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

    @Override // PhotoCallback
    public final void openPhotoDetail( SavedPhoto p0 ) {
        // Starts the detail screen for the tapped photo, passing both that photo and the full list
        // so the detail screen can show the others too.
        BelreRioQuestionFragment fragment = (BelreRioQuestionFragment) this.owner;
        WifiNetworkCallback callback = BelreRioQuestionFragment.networkCallback;
        fragment.getClass();
        Intent intent = new Intent( fragment.q(), QuestionBelreRioDetailActivity.class );
        // The intent data is a URI built from the photo's file path; the same path is also sent as
        // a plain string extra.
        intent.setData( com.bumptech.glide.d_2.r( fragment.s(), new File( p0.getPath() ) ) );
        // The extra keys must match exactly the strings the receiving activity reads, or the
        // values arrive as null.
        intent.putExtra( "nl.filogic.drivers.EXTRA_ABOLUTE_PATH", p0.getPath() );
        // toArray(new String[0]) returns a String[] sized to the list, which is the type the
        // receiving side expects for this extra.
        intent.putExtra( "nl.filogic.drivers.EXTRA_PHOTOS_PATH_ARRAY", (String[]) fragment.viewModel.getFilePathArray().toArray( new String[0] ) );
        intent.putExtra( "nl.filogic.drivers.EXTRA_ENTITY_FLAG", fragment.flag );
        intent.putExtra( "nl.filogic.drivers.EXTRA_ENTITY_FOREIGN_ID", fragment.foreignId );
        // Request code 200 lets the fragment recognise this screen's answer in its activity result
        // handling.
        fragment.startActivityForResult( intent, 200 );
    }

    @Override // ResultCallback, ResultObserver
    public final void onResult( Object result ) {
        // result is cast per branch: Boolean, ScanResult2, Map, ParcelableItem or
        // QuestionnaireMultipleResult, depending on kind.
        switch (this.kind) {

            case 13:
                BaseFragment baseFragment = (ActivationChooseMethodFragment) this.owner;
                Boolean bool = (Boolean) result;
                int bool0 = ActivationChooseMethodFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter( baseFragment, "this$0" );
                // Unboxing below requires a non-null result, so a missing camera permission
                // outcome throws here instead of at booleanValue().
                Intrinsics.checkNotNull( bool );
                AppLogger.debug( "ActivationActivity", "permission android.permission.CAMERA " + (bool.booleanValue() ? "granted" : "denied") );
                // Granted goes straight to the QR activation screen; denied shows a dialog instead
                // of navigating.
                if (bool.booleanValue()) {
                    NavigationHelper.findNavController( baseFragment ).navigate( R.ViewIds.activateUsingQrAction, null );
                } else {
                    AlertDialogBuilder builder = new AlertDialogBuilder( baseFragment.d0() );
                    builder.setTitle( R.string.permission_camera_required_title );
                    builder.setMessage( baseFragment.x( R.string.permission_camera_qr_in_settings_description ) );
                    builder.setPositiveButton( android.R.string.ok, new DialogClickDispatcher( baseFragment, 0 ) );
                    builder.setNegativeButton( android.R.string.cancel, null);
                    // With setCancelable(false) back presses and outside touches don't dismiss the
                    // dialog; the user must pick OK or Cancel.
                    builder.setCancelable( false );
                    builder.create().show();
                }
                return;
            case 17:
                ActivityCodesFragment activityCodesFragment = (ActivityCodesFragment) this.owner;
                // The scan result bundles the questionnaire's result code with the entity
                // (foreignId, flag), the activity code and its questionnaire configuration.
                ScanResult2 item2 = (ScanResult2) result;
                AlertDialog2 dialog2 = ActivityCodesFragment.activeDialog;
                activityCodesFragment.getClass();
                int resultCode = item2.resultCode;
                String foreignId = item2.foreignId;
                String flag = item2.flag;
                Code code = item2.code;
                QuestionnaireForCodeConfiguration questionnaireForCode = item2.configuration;
                AppLogger.debug( "BaseActivityCodesFragment", String.format( "questionnaire for activity %s (%d), foreignId: %s, flag: %s finished with resultCode: %d", code.getDescription(), Integer.valueOf( code.getCode() ), foreignId, flag, Integer.valueOf( resultCode ) ) );
                // -1 is Activity.RESULT_OK. Any other code is a cancelled questionnaire, handled
                // by looking at the activity currently stored in settings.
                if (resultCode != -1) {
                    Code fromSharedPreferences = AppSettings.getCurrentCode( activityCodesFragment.s() );
                    if (fromSharedPreferences != null) {
                        int codeInt = fromSharedPreferences.getCode();
                        // Only two stored codes react to a cancel: 80, logged as driving, restarts
                        // the timer, and 90, logged as irresponsible, may start the alarm. Any
                        // other stored code, or none, does nothing.
                        if (codeInt != 80) {
                            if (codeInt == 90) {
                                AppLogger.warn( "BaseActivityCodesFragment", "questionnaire cancelled while current activity is irresponsible, starting mediaPlayer" );
                                if (GlobalHelper.shouldPlayAlarm( activityCodesFragment.s() )) {
                                    Context context = activityCodesFragment.s();
                                    // Locking on AppSettings.class keeps the release and
                                    // replacement of the shared static player from interleaving
                                    // with other code that locks the same class.
                                    synchronized (AppSettings.class) {
                                        // Releasing the previous player first keeps only one
                                        // looping alarm playing when this path runs again.
                                        AppSettings.releaseMediaPlayer();
                                        AppSettings.mediaPlayer = MediaPlayer.create(context, R.raw.irresponsible_alarm);
                                        AppSettings.mediaPlayer.setLooping( true );
                                        AppSettings.mediaPlayer.start();
                                    }
                                }
                            }
                        } else {
                            AppLogger.warn( "BaseActivityCodesFragment", String.format( "questionnaire cancelled while current activity is driving, starting %d seconds irresponsible timer", Integer.valueOf( AppSettings.configuration.getIrresponsibleTimerDuration() ) ) );
                            Context context2 = activityCodesFragment.s();
                            String codeForeignId = fromSharedPreferences.getForeignId();
                            // The configured duration is in seconds; for example 300 becomes 300 *
                            // 1000 = 300000 ms for the timer below.
                            long durationSeconds = AppSettings.configuration.getIrresponsibleTimerDuration();
                            AppLogger.info("TIMER", String.format(Locale.getDefault(), "starting irresponsible timer with duration of %d seconds", durationSeconds));
                            CountDownTimer countDownTimer = AppSettings.irresponsibleTimer;
                            // Only one timer is kept in the static field; a running one is
                            // cancelled before it is replaced, so a second cancel restarts the
                            // full countdown.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                AppSettings.irresponsibleTimer = null;
                            }
                            AppSettings.irresponsibleTimer = new TimeoutCountDownTimer(durationSeconds * 1000, true, new ImageTimerCallback(context2, codeForeignId));
                            AppSettings.irresponsibleTimer.start();
                            AppLogger.info("TIMER", "timer started");
                        }
                    }
                } else {
                    // The OK path reads the answers saved for this entity and copies them key by
                    // key through MapKeyCleaner into arrayMap2, which is what gets serialized as
                    // the activity data.
                    ArrayMap arrayMap = AppSettings.answerDao.getAnswers( foreignId, flag, false );
                    ArrayMap arrayMap2 = new ArrayMap();
                    Iterable$_EL.forEach(arrayMap.keySet(), new MapKeyCleaner(arrayMap2, arrayMap));
                    // The activity change and message below happen only when the questionnaire is
                    // configured to start an activity; the answer and fragment steps after it run
                    // either way.
                    if (questionnaireForCode.getStartActivity()) {
                        Timestamp startedAt = item2.startedAt;
                        // In edit mode the stored start time replaces the time carried by the scan
                        // result.
                        if (activityCodesFragment.editMode) {
                            startedAt = AppPreferences.getStartTime( activityCodesFragment.s() ).withPrecision( 5 );
                        }
                        String data = GlobalHelper.toJson( arrayMap2 ).toString();
                        // canBeSameAsCurrent sets the activity unconditionally and always queues
                        // something. Otherwise changeActivity decides, and the activity is queued
                        // only when it returns true.
                        if (questionnaireForCode.getCanBeSameAsCurrent()) {
                            Context context3 = activityCodesFragment.s();
                            int code2 = code.getCode();
                            // The foreign ID sent with the activity is the code's own, not the
                            // entity foreignId from the scan result.
                            String foreignId2 = code.getForeignId();
                            Code c = AppSettings.findCode(code2);
                            if (c == null) {
                                // A code missing from settings throws UnknownCodeException out of
                                // onResult; nothing below runs, so answers stay saved and the
                                // fragment stays open.
                                throw new UnknownCodeException( code2 );
                            }
                            AppSettings.setCurrentActivity( context3, c, startedAt );
                            // With a location available the message is sent in either the new JSON
                            // format or the older data message, both stamped with the start time
                            // in UTC; without one the activity goes through queueActivity.
                            if (GlobalHelper.isLocationAvailable( context3, LocationService.getCurrentLocation() )) {
                                if (AppSettings.configuration.isNewActivityMessageFormat()) {
                                    ServerQueueService.queueJsonMessage( context3, JsonDataMessage.buildActivityMessage( context3, DiffType.JSON_IN_TABLE, startedAt.withClockMode( ClockMode.UTC ).withPrecision( 5 ), c.getCode(), foreignId2, GlobalHelper.parseJson( data ) ).toString(), 1 );
                                } else {
                                    Message dataJsonMessage = new DataJsonMessage( MessageType.STS, String.valueOf( c.getCode() ), foreignId2, data );
                                    dataJsonMessage.setDateTimeUtc(startedAt.withClockMode( ClockMode.UTC ).withPrecision( 5 ) );
                                    ServerQueueService.queueMessage( context3, dataJsonMessage );
                                }
                            } else {
                                ServerQueueService.queueActivity( context3, c, foreignId2, data, startedAt );
                            }
                        } else {
                            Context context4 = activityCodesFragment.s();
                            int code3 = code.getCode();
                            String foreignId3 = code.getForeignId();
                            Code c2 = AppSettings.findCode(code3);
                            if (c2 == null) {
                                throw new UnknownCodeException( code3 );
                            }
                            if (AppSettings.changeActivity( context4, c2, startedAt )) {
                                ServerQueueService.queueActivity( context4, c2, foreignId3, data, startedAt );
                            }
                        }
                    }
                    // TextUtils.isEmpty(null) returns true, so whether the controller starts
                    // depends only on the D() call.
                    if (TextUtils.isEmpty( null ) && activityCodesFragment.D()) {
                        D2TApplication application = (D2TApplication) activityCodesFragment.f0().getApplicationContext();
                        application.getClass();
                        AppSettings.getController( application ).start( activityCodesFragment.f0(), null );
                    }
                    // Clearing comes after the answers were serialized and queued above; moving it
                    // earlier would send empty activity data.
                    if (questionnaireForCode.getClearCheckout()) {
                        AppSettings.answerDao.clearAnswers( foreignId, flag );
                    }
                    // Closing or refreshing runs last, after every step that reads the fragment's
                    // context.
                    if (questionnaireForCode.getCloseFragment()) {
                        activityCodesFragment.closeOrRefresh();
                    }
                }
                return;
            case 19:
                BasePermissionFragment basePermissionFragment = (BasePermissionFragment) this.owner;
                Map map = (Map) result;
                int defaultFlags = BasePermissionFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter( basePermissionFragment, "this$0" );
                // The result maps each requested permission name to whether it was granted; every
                // entry is logged before the decision.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet() ) {
                    AppLogger.debug( "BasePermissionFragment", "permission " + ((String) entry.getKey()) + " " + (((Boolean) entry.getValue()).booleanValue() ? "granted" : "denied") );
                }
                Collection valueCollection = map.values();
                Intrinsics.checkNotNullParameter( valueCollection, "<this>" );
                Iterable iterable = (Iterable) valueCollection;
                // An empty map counts as all granted. Otherwise the loop stops at the first false,
                // so {CAMERA: true, LOCATION: false} calls onPermissionsDenied, while all true
                // navigates on.
                if (!((Collection) iterable).isEmpty()) {
                    Iterator iterator = iterable.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            basePermissionFragment.navigateAfterPermissions();
                            return;
                        }
                    } while (((Boolean) iterator.next()).booleanValue());
                    basePermissionFragment.onPermissionsDenied();
                    return;
                }
                basePermissionFragment.navigateAfterPermissions();
                return;
            case 20:
                PermissionBatterySavingFragment permissionBatterySavingFragment = (PermissionBatterySavingFragment) this.owner;
                ParcelableItem item = (ParcelableItem) result;
                int E1 = PermissionBatterySavingFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter( permissionBatterySavingFragment, "this$0" );
                // The battery optimisation exemption setting exists only from API 23, so older
                // devices move straight on.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The returned item is not read; the permission state is checked again
                    // instead. When it is still denied the method only logs, leaving the user on
                    // this screen.
                    if (permissionBatterySavingFragment.hasAllPermissions()) {
                        String format = String.format( "permission %s granted", Arrays.copyOf( new Object[]{"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"}, 1 ) );
                        Intrinsics.checkNotNullExpressionValue( format, "format(...)" );
                        AppLogger.trace( "BasePermissionFragment", format );
                        permissionBatterySavingFragment.navigateAfterPermissions();
                    } else {
                        String format2 = String.format( "permission %s denied", Arrays.copyOf( new Object[]{"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"}, 1 ) );
                        Intrinsics.checkNotNullExpressionValue( format2, "format(...)" );
                        AppLogger.trace( "BasePermissionFragment", format2 );
                    }
                } else {
                    permissionBatterySavingFragment.navigateAfterPermissions();
                }
                return;
            case 21:
                PermissionExactAlarmFragment permissionExactAlarmFragment = (PermissionExactAlarmFragment) this.owner;
                ParcelableItem resultItem = (ParcelableItem) result;
                int zeroIndex = PermissionExactAlarmFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter( permissionExactAlarmFragment, "this$0" );
                // Unlike the battery and overlay branches there is no API level check;
                // hasAllPermissions alone decides.
                if (permissionExactAlarmFragment.hasAllPermissions()) {
                    String format3 = String.format( "permission %s granted", Arrays.copyOf( new Object[]{"android.settings.REQUEST_SCHEDULE_EXACT_ALARM"}, 1 ) );
                    Intrinsics.checkNotNullExpressionValue( format3, "format(...)" );
                    AppLogger.trace( "BasePermissionFragment", format3 );
                    permissionExactAlarmFragment.navigateAfterPermissions();
                } else {
                    String format4 = String.format( "permission %s denied", Arrays.copyOf( new Object[]{"android.settings.REQUEST_SCHEDULE_EXACT_ALARM"}, 1 ) );
                    Intrinsics.checkNotNullExpressionValue( format4, "format(...)" );
                    AppLogger.trace( "BasePermissionFragment", format4 );
                }
                return;
            case 22:
                PermissionOverlayFragment permissionOverlayFragment = (PermissionOverlayFragment) this.owner;
                ParcelableItem item3 = (ParcelableItem) result;
                int zeroIndex2 = PermissionOverlayFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter( permissionOverlayFragment, "this$0" );
                if (Build.VERSION.SDK_INT >= 23) {
                    // Settings.canDrawOverlays needs API 23, which the outer check already
                    // ensures; older devices skip to navigation.
                    if (Build.VERSION.SDK_INT >= 23 ? Settings.canDrawOverlays( permissionOverlayFragment.f0() ) : true) {
                        String format5 = String.format( "permission %s granted", Arrays.copyOf( new Object[]{"android.settings.action.MANAGE_OVERLAY_PERMISSION"}, 1 ) );
                        Intrinsics.checkNotNullExpressionValue( format5, "format(...)" );
                        AppLogger.trace( "BasePermissionFragment", format5 );
                        permissionOverlayFragment.navigateAfterPermissions();
                    } else {
                        String format6 = String.format( "permission %s denied", Arrays.copyOf( new Object[]{"android.settings.action.MANAGE_OVERLAY_PERMISSION"}, 1 ) );
                        Intrinsics.checkNotNullExpressionValue( format6, "format(...)" );
                        AppLogger.trace( "BasePermissionFragment", format6 );
                    }
                } else {
                    permissionOverlayFragment.navigateAfterPermissions();
                }
                return;
            default:
                TalbeRiaStopDetailActivity.DetailFragment detailFragment = (TalbeRiaStopDetailActivity.DetailFragment) this.owner;
                QuestionnaireMultipleResult questionnaireMultipleResult = (QuestionnaireMultipleResult) result;
                int zeroIndex3 = TalbeRiaStopDetailActivity.DetailFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter( detailFragment, "this$0" );
                List<QuestionnaireResult> results = questionnaireMultipleResult.getResults();
                int resultCode2 = questionnaireMultipleResult.getResultCode();
                // An empty result list ends here with only a warning, so no answers are copied and
                // nothing is completed.
                if (results.isEmpty()) {
                    AppLogger.warn( "STOP_DETAIL_FRAGMENT", "finished questionnaire, but result is empty" );
                    return;
                }
                // Answers are read once, for the first result's entity, and then saved for every
                // result's entity, including the first, so all entities in the batch share the
                // same answers.
                ArrayMap arrayMap3 = AppSettings.answerDao.getAnswers( results.get( 0 ).getForeignId(), results.get( 0 ).getFlag(), false );
                Iterable<QuestionnaireResult> iterable2 = (Iterable) results;
                for (QuestionnaireResult questionnaireResult : iterable2) {
                    Iterable<Map.Entry> iterable3 = arrayMap3.entrySet();
                    Intrinsics.checkNotNullExpressionValue( iterable3, "<get-entries>(...)" );
                    for (Map.Entry entry2 : iterable3 ) {
                        AppSettings.answerDao.saveAnswer( questionnaireResult.getForeignId(), questionnaireResult.getFlag(), (String) entry2.getKey(), (String) entry2.getValue() );
                    }
                    AppLogger.trace( "STOP_DETAIL_FRAGMENT", ActivationTypeMapper.newBuilder( "onActivityResult with resultCode ", resultCode2, " for entity with foreignId: " ).append( questionnaireResult.getForeignId()).append( ", flag: " ).append( questionnaireResult.getFlag() ).toString() );
                }
                // Answers are copied whatever the result code; completing consignments happens
                // only for RESULT_OK (-1).
                if (resultCode2 == -1) {
                    // Capacity is sized to the number of results, since exactly one entity lookup
                    // is added per result.
                    ArrayList arrayList = new ArrayList( CollectionUtils.sizeOf( iterable2 ) );
                    for (QuestionnaireResult questionnaireResult2 : iterable2) {
                        EntityDao entityDao = AppSettings.entityDao;
                        String foreignId4 = questionnaireResult2.getForeignId();
                        String flag2 = questionnaireResult2.getFlag();
                        String currentKey = detailFragment.currentKey;
                        // Each entity is looked up by the fragment's source ID and current key
                        // together with the result's foreignId and flag.
                        arrayList.add(entityDao.findEntity(detailFragment.sourceId, foreignId4, flag2, currentKey));
                    }
                    detailFragment.completeConsignments( arrayList );
                    // The departure for the current stop is completed only once no actions remain
                    // on the fragment.
                    if (detailFragment.getActions().isEmpty()) {
                        Entity entity = detailFragment.currentItem;
                        Intrinsics.checkNotNullExpressionValue( entity, "currentItem" );
                        detailFragment.completeDeparture( entity );
                    }
                }
                return;
        }
    }

    /**
     * Empty: a reset requires no action from any owner.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onClick() {
        // Trip data is sent only after an arrival answer has been saved for the stop's current
        // entity.
        StopDetailFragment stopDetailFragment = (StopDetailFragment) this.owner;
        int detailFragment = StopDetailFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter( stopDetailFragment, "this$0" );
        Entity entity = stopDetailFragment.currentItem;
        Intrinsics.checkNotNullExpressionValue( entity, "currentItem" );
        AnswerDao dao = AppSettings.answerDao;
        // getClass() makes a null DAO fail with NullPointerException before the lookup.
        dao.getClass();
        if (dao.findAnswer( entity.getForeignId(), entity.getFlag(), "arrival" ) != null) {
            Context context = stopDetailFragment.f0();
            // The trip event JSON is built from the fragment's context and enqueued as TRIP_DATA
            // through the provider instance for that context.
            JsonObject res = OptionsReader.read( new EventJsonBuilder( context, 5 ) );
            RalbeVanProvider.INSTANCE.get( context ).enqueue( context, DataType.TRIP_DATA, res, null, null );
            return;
        }
        // Without an arrival answer nothing is queued; a short toast asks the user to set the
        // arrival first.
        Toast.makeText( stopDetailFragment.f0(), stopDetailFragment.x( R.string.toast_trips_set_arrival_first ), Toast.LENGTH_SHORT ).show();
    }

    @Override
    public final void onCancelled() {
        // Cancellation is forwarded straight to the owner's cancel().
        CancellableAction action = (CancellableAction) this.owner;
        Intrinsics.checkNotNullParameter( action, "this$0" );
        action.cancel();
    }

    @Override // CommitContentListener
    public final boolean onCommitContent( ChangeTracker changeTracker, int n, Bundle bundle ) {
        // Turns content committed by an input method into a payload and hands it to the owner
        // view's receive-content handling, returning whether the view consumed it.
        View view = (View) this.owner;
        ContentBuilder builder;
        // Bit 1 is the input method's request to grant read access to the content URI; the
        // commit-content API with that flag exists only from API 25.
        if (Build.VERSION.SDK_INT >= 25 && (n & 1) != 0) {
            try {
                ((ContentInfoImpl) changeTracker.info).requestPermission();
            } catch (Exception e) {
                // If the read permission cannot be obtained, the content is rejected and false
                // tells the input method it was not inserted.
                Log.w( "InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e );
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoImpl) changeTracker.info).getInputContentInfo();
            if (bundle != null) {
                // The caller's bundle is copied, not changed, before the content info is added
                // under the key the view layer reads.
                bundle = new Bundle( bundle );
            } else {
                bundle = new Bundle();
            }
            bundle.putParcelable( "androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable );
        }
        // The clip holds the content's description and a single item with the content URI; the
        // link URI and extras are set on the builder below.
        ClipData clipData = new ClipData( ((ContentInfoImpl) changeTracker.info).getDescription(), new ClipData.Item( ((ContentInfoImpl) changeTracker.info).getContentUri() ) );
        // The platform content builder exists from API 31; earlier devices use the compat builder.
        // In both, 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new PlatformContentBuilder( clipData, 2 );
        } else {
            builder = new CompatContentBuilder( clipData, 2 );
        }
        builder.setLinkUri( ((ContentInfoImpl) changeTracker.info).getLinkUri() );
        builder.setExtras( bundle );
        // A null return is taken to mean the view consumed the whole payload, so true is returned;
        // any remaining payload returns false.
        if (ViewCacheHolder.performReceiveContent( view, builder.build() ) == null) {
            return true;
        }
        return false;
    }
}
