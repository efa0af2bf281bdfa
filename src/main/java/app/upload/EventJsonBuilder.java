package app.upload;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import app.activation.ResultDispatchListener;
import app.bootstrap.LnvJson;
import auth.session.SessionUser;
import auth.user.AuthUser;

import com.renravik.drivers.eventhub.EventHubQueueService;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.JsonObjectBuilder;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.e_2;
import com.google.firebase.storage.l_2;
import com.google.firebase.storage.m_2;
import com.google.firebase.storage.q_2;
import com.google.firebase.storage.r_2;

import app.camera.CameraLogger;

import app.dates.DateFormatter;

import app.functions.Function1;

import app.collections.Function1Base;

import app.storage.DownloadUrlTask;

import app.executors.ExecutorHolder;

import app.concurrent.OptionsReader;

import kotlin.jvm.internal.Intrinsics;

import app.result.Unit;

import app.json.AnswerOptions;

/**
 * One class serves six callbacks, picked by kind; new instances with kind 0 and 4 are made inside
 * it, so renumbering kinds breaks those chains.
 */
public final class EventJsonBuilder extends Function1Base implements Function1 {

    // 0: download link, 1: uploaded log, 2: messaging token, 3: device token, 4: event body, otherwise event wrapper
    public final int kind;
    public final Context context;

    public EventJsonBuilder(Context context, int i) {
        super(1);
        this.kind = i;
        this.context = context;
    }

    public final void invoke(JsonObjectBuilder jsonObjectBuilder) {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 3:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                String deviceToken = CameraLogger.getDeviceToken(context);
                AnswerOptions answerOptions = jsonObjectBuilder.json;
                answerOptions.putString("device_token", deviceToken);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                AnswerOptions answerOptions2 = jsonObjectBuilder.json;
                // MessageType and RecordId are sent as fixed strings, not numbers.
                answerOptions2.putString("MessageType", "104");
                answerOptions2.putString("RecordId", "2");
                DateFormatter dateFormatter = AppPreferences.dateTimeFormat;
                String activeStop = PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP");
                // AddressId stays empty when no stop is active or its Task entity is not found.
                String str = "";
                Entity findEntity;
                if (activeStop != null && (findEntity = AppSettings.entityStore.findEntity(activeStop, "Task")) != null) {
                    Object obj = findEntity.getMeta().get("AddressId");
                    // A found Task entity without AddressId meta throws here instead of sending an
                    // empty id.
                    Intrinsics.checkNotNull(obj);
                    str = (String) obj;
                }
                answerOptions2.putString("AddressId", str);
                answerOptions2.putString("ChauffeurId", PreferencesUtil.getString2(context, "PREF_DRIVER_NR"));
                answerOptions2.putNumber("VoertuigId", AppPreferences.getMobileIdNumber(context));
                answerOptions2.putString("WorkOrderId", PreferencesUtil.getString2(context, "PREF_ACTIVE_MANIFEST_F"));
                // With no known location the coordinates are sent as 0.0 and Confidence as an
                // empty string.
                Location lastLocation = LocationService.getLastLocation();
                answerOptions2.putNumber("Latitude", lastLocation != null ? lastLocation.getLatitude() : 0.0d);
                answerOptions2.putNumber("Longitude", lastLocation != null ? lastLocation.getLongitude() : 0.0d);
                answerOptions2.putString("Confidence", lastLocation != null ? LnvJson.formatConfidence(context, lastLocation.getAccuracy(), LocationService.lastStopTime) : "");
                return;
            default:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                // Wraps the kind 4 body under "Event", so the wrapper and the body are built in
                // one call.
                jsonObjectBuilder.add("Event", OptionsReader.build(new EventJsonBuilder(context, 4)));
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                Uri uri = (Uri) obj;
                Intrinsics.checkNotNullParameter(uri, "uri");
                ServerQueueService.sendCommandoMessage(context, "Log download link: " + uri);
                return unit;
            case 1:
                // After the upload succeeds, asks for a download URL on the shared executor; the
                // kind 0 instance reports the link, and UploadFailureListener kind 1 reports a
                // failure.
                l_2 snapshot = (q_2) obj;
                Intrinsics.checkNotNullParameter(snapshot, "taskSnapshot");
                AppLog.info("LOG", "successfully uploaded debug log to Firebase Storage");
                m_2 storageTask = snapshot.b;
                ServerQueueService.sendCommandoMessage(context, "successfully uploaded fms log " + ((r_2) storageTask).k.a.getPath() + " to Firebase Storage, creating download link...");
                e_2 reference = ((r_2) storageTask).k;
                // getClass() here only throws if reference is null, before any work is queued.
                reference.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                DownloadUrlTask downloadUrlTask = new DownloadUrlTask(reference, taskCompletionSource);
                ExecutorHolder.executor.execute(downloadUrlTask);
                Task task = taskCompletionSource.getTask();
                EventJsonBuilder eventJsonBuilder = new EventJsonBuilder(context, 0);
                task.addOnSuccessListener(new ResultDispatchListener(4, eventJsonBuilder)).addOnFailureListener(new UploadFailureListener(context, 1));
                return unit;
            case 2:
                String str = (String) obj;
                FirebaseAuth instance = FirebaseAuth.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                AuthUser currentUser = instance.f;
                // The messaging token is queued only when a Firebase user is signed in, because
                // the session token of that user goes with it.
                if (currentUser != null) {
                    EventHubQueueService.enqueueCloudMessagingToken(context, str, ((SessionUser) currentUser).session.token);
                }
                return unit;
            case 3:
                invoke((JsonObjectBuilder) obj);
                return unit;
            case 4:
                invoke((JsonObjectBuilder) obj);
                return unit;
            default:
                invoke((JsonObjectBuilder) obj);
                return unit;
        }
    }
}
