/*
 * Callbacks for sending device and log data, chosen by kind. Kinds 3, 4 and the default fill a
 * JsonObjectBuilder. Kind 3 writes a device token, kind 4 writes a flat event body from
 * preferences, the active stop and the last location, and the default nests that body under Event.
 * Kind 1 handles a finished Firebase Storage upload: it reports the path and asks for a download
 * URL. On success a kind 0 instance sends the link, and on failure UploadFailureListener kind 1
 * reports it. Kind 2 queues a messaging token with the signed-in Firebase user's id.
 */
package app.upload;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import app.bootstrap.LnvJson;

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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.JsonObject;
import org.joda.time.format.DateTimeFormatter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class EventJsonBuilder extends Lambda implements Function1 {

    // 0: download link, 1: uploaded log, 2: messaging token, 3: device token, 4: event body, otherwise event wrapper
    public final int kind;
    public final Context context;

    public EventJsonBuilder(Context context, int i) {
        super(1);
        this.kind = i;
        this.context = context;
    }

    /**
     * When called through the Object overload, only kinds 3, 4 and the default reach this method.
     */
    public final void invoke(JsonObjectBuilder jsonObjectBuilder) {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 3:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                // If getString2 yields null, Gson stores the property as a JSON null.
                String deviceToken = PreferencesUtil.getString2(context, "PREF_FILOGIC_DEVICE_TOKEN");
                JsonObject answerOptions = jsonObjectBuilder.json;
                answerOptions.addProperty("device_token", deviceToken);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                JsonObject answerOptions2 = jsonObjectBuilder.json;
                // MessageType and RecordId are written as fixed strings, not as numbers.
                answerOptions2.addProperty("MessageType", "104");
                answerOptions2.addProperty("RecordId", "2");
                DateTimeFormatter dateFormatter = AppPreferences.dateTimeFormat;
                String activeStop = PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP");
                String str = "";
                Entity findEntity;
                // AddressId comes from the meta of the Task entity whose foreign id is the active
                // stop. With no active stop, or no such entity, it stays an empty string. If the
                // entity exists, its meta must hold an AddressId string, or checkNotNull fails.
                if (activeStop != null && (findEntity = AppSettings.entityDao.findByForeignIdAndFlag(activeStop, "Task")) != null) {
                    Object obj = findEntity.getMeta().get("AddressId");
                    Intrinsics.checkNotNull(obj);
                    str = (String) obj;
                }
                answerOptions2.addProperty("AddressId", str);
                answerOptions2.addProperty("ChauffeurId", PreferencesUtil.getString2(context, "PREF_DRIVER_NR"));
                answerOptions2.addProperty("VoertuigId", AppPreferences.getMobileIdNumber(context));
                answerOptions2.addProperty("WorkOrderId", PreferencesUtil.getString2(context, "PREF_ACTIVE_MANIFEST_F"));
                Location lastLocation = LocationService.getLastLocation();
                // With no last known location, both coordinates are 0.0 and Confidence is empty,
                // so all three keys are always present.
                answerOptions2.addProperty("Latitude", lastLocation != null ? lastLocation.getLatitude() : 0.0d);
                answerOptions2.addProperty("Longitude", lastLocation != null ? lastLocation.getLongitude() : 0.0d);
                // Confidence is computed by LnvJson from the fix accuracy and the time of the last
                // stop.
                answerOptions2.addProperty("Confidence", lastLocation != null ? LnvJson.formatConfidence(context, lastLocation.getAccuracy(), LocationService.lastStopTime) : "");
                return;
            default:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                // The default kind builds a kind 4 body in a separate builder and attaches its
                // JSON object under Event.
                JsonObjectBuilder event = new JsonObjectBuilder();
                new EventJsonBuilder(context, 4).invoke(event);
                jsonObjectBuilder.add("Event", event.json);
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
                // Kind 0 receives the download URI and sends it as a text command message.
                ServerQueueService.sendCommandoMessage(context, "Log download link: " + uri);
                return unit;
            case 1:
                UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) obj;
                Intrinsics.checkNotNullParameter(snapshot, "taskSnapshot");
                AppLog.info("LOG", "successfully uploaded debug log to Firebase Storage");
                StorageReference reference = snapshot.getStorage();
                ServerQueueService.sendCommandoMessage(context, "successfully uploaded fms log " + reference.getPath() + " to Firebase Storage, creating download link...");
                // The download link is requested only after a successful upload. Its outcome
                // arrives later through the listeners, so this returns before the link exists.
                Task<Uri> task = reference.getDownloadUrl();
                EventJsonBuilder eventJsonBuilder = new EventJsonBuilder(context, 0);
                task.addOnSuccessListener(eventJsonBuilder::invoke).addOnFailureListener(new UploadFailureListener(context, 1));
                return unit;
            case 2:
                String str = (String) obj;
                // The token is queued only while a Firebase user is signed in; otherwise it is
                // dropped without any message.
                FirebaseAuth instance = FirebaseAuth.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                FirebaseUser currentUser = instance.getCurrentUser();
                if (currentUser != null) {
                    EventHubQueueService.enqueueCloudMessagingToken(context, str, currentUser.getUid());
                }
                return unit;
            case 3:
                // Kinds 3, 4 and the default all forward to the JsonObjectBuilder overload, which
                // switches on kind again.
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
